package net.galbemex.syy.bean;

/**
 * Common response envelope: code 0 means success, message is shown to the user.
 */
public class HttpBaseBean {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
