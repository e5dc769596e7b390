/*
 * Wraps one CoinVO in data, beside the code and message inherited from HttpBaseBean.
 */
package net.galbemex.syy.bean;

public class CoinEntity extends HttpBaseBean {

    private CoinVO data;

    public CoinVO getData() {
        return data;
    }

    public void setData(CoinVO data) {
        this.data = data;
    }
}
