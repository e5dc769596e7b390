package net.galbemex.syy.bean;

/**
 * One draft; the save call answers with only code and message.
 */
public class TrashEntity extends HttpBaseBean {

    private DongTaiTrashVO data;

    public DongTaiTrashVO getData() {
        return data;
    }

    public void setData(DongTaiTrashVO data) {
        this.data = data;
    }
}
