/*
 * Holds one collected fund's fields as Gson reads them from JSON, with each field tied to its key
 * by SerializedName. Unlike FundRank, the getters return the stored strings unchanged, so "-"
 * placeholders and missing values reach callers as they are.
 */
package net.galbemex.syy.ui.fund.bean;

import com.google.gson.annotations.SerializedName;

public class MyCollectionVo extends BaseBean {
    @SerializedName("currency_standard")
    private String currencyStandard;
    @SerializedName("fund_name")
    private String fundName;
    @SerializedName("fund_id")
    private String fundId;
    @SerializedName("annual_growth")
    private String annualGrowth;
    /**
     * Filled from the JSON key "detail", but exposed through getMessage and setMessage.
     */
    @SerializedName("detail")
    private String message;
    /**
     * Filled from "launch_money" and kept as a string, not parsed into a number.
     */
    @SerializedName("launch_money")
    private String startingThrowPrice;          // 起投价

    public String getCurrencyStandard() {
        return currencyStandard;
    }

    public void setCurrencyStandard(String currencyStandard) {
        this.currencyStandard = currencyStandard;
    }

    public String getFundName() {
        return fundName;
    }

    public void setFundName(String fundName) {
        this.fundName = fundName;
    }

    public String getFundId() {
        return fundId;
    }

    public void setFundId(String fundId) {
        this.fundId = fundId;
    }

    public String getAnnualGrowth() {
        return annualGrowth;
    }

    public void setAnnualGrowth(String annualGrowth) {
        this.annualGrowth = annualGrowth;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStartingThrowPrice() {
        return startingThrowPrice;
    }

    public void setStartingThrowPrice(String startingThrowPrice) {
        this.startingThrowPrice = startingThrowPrice;
    }
}
