/*
 * Adds a data list of DongTaiVO to the code and message inherited from HttpBaseBean; the list
 * stays null until it is set.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of circle posts.
 */
public class DongTaiEntity extends HttpBaseBean {

    private List<DongTaiVO> data;

    public List<DongTaiVO> getData() {
        return data;
    }

    public void setData(List<DongTaiVO> data) {
        this.data = data;
    }
}
