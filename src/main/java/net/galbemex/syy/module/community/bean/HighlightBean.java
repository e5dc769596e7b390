/*
 * Holds one int, highlight, with a getter and setter; it defaults to 0.
 */
package net.galbemex.syy.module.community.bean;

public class HighlightBean {
    int highlight;

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }
}
