/*
 * Wraps one BillBean in data, alongside the fields inherited from BaseBean.
 */
package net.galbemex.syy.bean;

public class BillEntity extends BaseBean {

    private BillBean data;

    public BillBean getData() {
        return data;
    }

    public void setData(BillBean data) {
        this.data = data;
    }
}
