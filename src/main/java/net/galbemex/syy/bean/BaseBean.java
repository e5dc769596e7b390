/*
 * Extends HttpBaseBean with counters and account fields that Gson fills from the JSON keys named
 * in each @SerializedName. The Java names can differ from the payload, but the annotation strings
 * must match it exactly. When a key is absent, the int and float fields stay 0 and the String
 * fields stay null. Subclasses such as BillEntity inherit all of these fields.
 */
package net.galbemex.syy.bean;

import com.google.gson.annotations.SerializedName;

public class BaseBean extends HttpBaseBean{

    /**
     * Upper-case keys such as REDPACK, COMPLETE and REGISTER must stay upper case, because Gson
     * matches the annotated name exactly.
     */
    @SerializedName("REDPACK")
    private int hasRedPacket;

    @SerializedName("is_complete")
    private int isComplete;

    @SerializedName("COMPLETE")
    private int completeNum;
    @SerializedName("REGISTER")
    private int registerNum;

    @SerializedName("alipay_id")
    private String alipayId;

    @SerializedName("alipay_account")
    private String alipayAccount;

    @SerializedName("withdraw_account")
    private String withdrawAccount;

    @SerializedName("redpack_num")
    private int redPackNum;

    /**
     * Stored as a float, so amounts keep only about seven significant digits.
     */
    @SerializedName("redpack_amount")
    private float redPackAmount;

    public int getHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(int hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getRegisterNum() {
        return registerNum;
    }

    public void setRegisterNum(int registerNum) {
        this.registerNum = registerNum;
    }

    public String getAlipayId() {
        return alipayId;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getWithdrawAccount() {
        return withdrawAccount;
    }

    public void setWithdrawAccount(String withdrawAccount) {
        this.withdrawAccount = withdrawAccount;
    }

    public int getRedPackNum() {
        return redPackNum;
    }

    public void setRedPackNum(int redPackNum) {
        this.redPackNum = redPackNum;
    }

    public float getRedPackAmount() {
        return redPackAmount;
    }

    public void setRedPackAmount(float redPackAmount) {
        this.redPackAmount = redPackAmount;
    }
}
