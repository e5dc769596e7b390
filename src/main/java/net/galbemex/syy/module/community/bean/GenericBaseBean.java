/*
 * Response envelope that extends HttpBaseBean with a payload typed by T plus optional task,
 * red-packet and withdrawal fields. Gson fills each field from the JSON key named in its
 * @SerializedName, and fills data from the key data. Keys absent from a reply leave Java defaults:
 * 0 for the ints and the float, null for the strings and data. MomentTopBinder uses it as
 * GenericBaseBean<TopBean> and reads getData() as a TopBean without casting.
 */
package net.galbemex.syy.module.community.bean;

import com.google.gson.annotations.SerializedName;

import net.galbemex.syy.bean.HttpBaseBean;

/**
 * 增加通用data的BaseBean
 */
public class GenericBaseBean<T> extends HttpBaseBean{

    /**
     * These three keys are upper case and must match the reply exactly, since Gson key matching is
     * case-sensitive.
     */
    @SerializedName("COMPLETE")
    private int completeNum;
    @SerializedName("REGISTER")
    private int registerNum;
    @SerializedName("REDPACK")
    private int hasRedPacket;
    @SerializedName("is_complete")
    private int isComplete;
    @SerializedName("withdraw_account")
    private String withdrawAccount;

    /**
     * Unlike the three keys above, these use lower snake case.
     */
    @SerializedName("redpack_num")
    private int redPackNum;
    @SerializedName("redpack_amount")
    private float redPackAmount;
    @SerializedName("alipay_id")
    private String alipayId;
    @SerializedName("alipay_account")
    private String alipayAccount;

    /**
     * data : 数组或者对象
     */
    private T data;

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getHasRedPacket() {
        return hasRedPacket;
    }

    public void setHasRedPacket(int hasRedPacket) {
        this.hasRedPacket = hasRedPacket;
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
    /**
     * Returns the payload as T; with no data key in the reply this stays null.
     */
    public T getData() {
        return data;
    }
    public void setData(T data) {
        this.data = data;
    }
}
