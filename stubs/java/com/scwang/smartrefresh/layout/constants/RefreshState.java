// Stand-in for SmartRefreshLayout 1.0.x (not served by Maven Central): the states that the header and footer show.
package com.scwang.smartrefresh.layout.constants;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullToUpLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
