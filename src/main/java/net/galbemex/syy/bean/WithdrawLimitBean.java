/*
 * Holds one package-private int limit, which is 0 until it is set.
 */
package net.galbemex.syy.bean;

public class WithdrawLimitBean {

    int limit;

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }



}
