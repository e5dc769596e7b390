package net.galbemex.syy.bean;

/**
 * Reply without payload: status 0 means success, detail is the text shown to the user.
 */
public class BaseEntity {

    private int status;
    private String detail;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
