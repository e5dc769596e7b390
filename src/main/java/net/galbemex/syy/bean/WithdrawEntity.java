/*
 * Adds a list of WithDrawBean entries to whatever BaseBean holds; the list stays null until it is
 * set.
 */
package net.galbemex.syy.bean;

import java.util.List;

public class WithdrawEntity extends BaseBean {

    private List<WithDrawBean> data;

    public List<WithDrawBean> getData() {
        return data;
    }

    public void setData(List<WithDrawBean> data) {
        this.data = data;
    }
}
