/*
 * Adds a data list of HuaTiVO to the code and message inherited from HttpBaseBean.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of topics.
 */
public class HuaTiEntity extends HttpBaseBean {

    private List<HuaTiVO> data;

    public List<HuaTiVO> getData() {
        return data;
    }

    public void setData(List<HuaTiVO> data) {
        this.data = data;
    }
}
