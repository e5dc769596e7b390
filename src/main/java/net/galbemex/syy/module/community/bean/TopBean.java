/*
 * Holds the top value that MomentTopBinder copies into a moment's is_top.
 */
package net.galbemex.syy.module.community.bean;

public class TopBean {
    int top;

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }
}
