/*
 * Gson fills data from the reply's data array; a missing array leaves it null rather than empty.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of drafts.
 */
public class TrashListEntity extends HttpBaseBean {

    private List<DongTaiTrashVO> data;

    public List<DongTaiTrashVO> getData() {
        return data;
    }

    public void setData(List<DongTaiTrashVO> data) {
        this.data = data;
    }
}
