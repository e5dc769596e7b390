/*
 * Holds a single DongTaiVO in data, alongside the code and message inherited from HttpBaseBean.
 */
package net.galbemex.syy.bean;

/**
 * One circle post.
 */
public class DongTaiInfoEntity extends HttpBaseBean {

    private DongTaiVO data;

    public DongTaiVO getData() {
        return data;
    }

    public void setData(DongTaiVO data) {
        this.data = data;
    }
}
