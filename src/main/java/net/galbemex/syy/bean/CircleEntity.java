/*
 * Reply whose data is a list of CircleVO; it is null when not set.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A list of circles.
 */
public class CircleEntity extends HttpBaseBean {

    private List<CircleVO> data;

    public List<CircleVO> getData() {
        return data;
    }

    public void setData(List<CircleVO> data) {
        this.data = data;
    }
}
