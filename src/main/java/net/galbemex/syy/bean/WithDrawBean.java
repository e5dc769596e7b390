package net.galbemex.syy.bean;

/**
 * One withdraw record. time is epoch milliseconds as text; status 0 未成功, 1 打款中, 2 已打款.
 */
public class WithDrawBean {

    private String amount;
    private String time;
    private int status;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
