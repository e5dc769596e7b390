/*
 * Wraps a reply whose data field is a list of CoinVO; Gson leaves it null when the key is absent.
 */
package net.galbemex.syy.bean;

import java.util.List;

public class PlatEntity extends HttpBaseBean {

    private List<CoinVO> data;

    public List<CoinVO> getData() {
        return data;
    }

    public void setData(List<CoinVO> data) {
        this.data = data;
    }
}
