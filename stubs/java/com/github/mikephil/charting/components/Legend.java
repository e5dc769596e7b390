// Stand-in for MPAndroidChart 3.0.x (served only by jitpack): the legend (a colour square and the label of
// each data set, drawn below the chart when enabled).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
