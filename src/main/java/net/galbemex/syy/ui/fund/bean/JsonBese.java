package net.galbemex.syy.ui.fund.bean;

/**
 * Envelope of the fund endpoints: success tells whether data can be used.
 */
public class JsonBese<T> extends BaseBean {

    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
