/*
 * Holds a single search keyword string, read and written through getKeywrod and setKeywrod.
 */
package net.galbemex.syy.ui.fund.bean;

public class SearchHistoryVo extends BaseBean {
    private String keyword;

    public String getKeywrod() {
        return keyword;
    }

    public void setKeywrod(String keywrod) {
        this.keyword = keywrod;
    }
}
