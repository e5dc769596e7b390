/*
 * Reply whose data is a single CircleVO, null when not set.
 */
package net.galbemex.syy.bean;

/**
 * One circle.
 */
public class CircleSingleEntity extends HttpBaseBean {

    private CircleVO data;

    public CircleVO getData() {
        return data;
    }

    public void setData(CircleVO data) {
        this.data = data;
    }
}
