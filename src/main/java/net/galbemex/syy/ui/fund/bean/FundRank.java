/*
 * Holds one fund's ranking metrics, which Gson parses from the JSON keys named in the
 * SerializedName annotations and keeps as raw strings. The getters turn these into display text:
 * the placeholder "-" becomes "--", some values gain a "%" or "+" sign, and getColor picks a text
 * colour from the sign of the annual growth. The setters store values unchanged, so formatting is
 * applied on every read.
 */
package net.galbemex.syy.ui.fund.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import net.galbemex.syy.ui.fund.fundList.widght.lineChart.Arith;

public class FundRank extends BaseBean {
    @SerializedName("sharpe_ratio")
    private String sharpeRatio;           // 夏普率
    @SerializedName("max_withdrawal")
    private String maxWithdrawal;         // 最大回撤
    @SerializedName("run_time")
    private String runTime;               // 运行时间
    @SerializedName("fund_name")
    private String fundName;              // 基金名
    @SerializedName("fund_id")
    private String fundId;                // 基金ID
    @SerializedName("latest_networth")
    private String netWorth;              // 最新净值
    @SerializedName("annual_growth")
    private String annualIncome;          // 年化收益

    public String getSharpeRatio() {
        if(TextUtils.equals("-", sharpeRatio)){
            return "--";
        }
        return sharpeRatio;
    }

    public void setSharpeRatio(String sharpeRatio) {
        this.sharpeRatio = sharpeRatio;
    }

    /**
     * Appends a percent sign, so a stored "12.5" reads as "12.5%".
     */
    public String getMaxWithdrawal() {
        if(TextUtils.equals("-", maxWithdrawal)){
            return "--";
        }
        return maxWithdrawal + "%";
    }

    public void setMaxWithdrawal(String maxWithdrawal) {
        this.maxWithdrawal = maxWithdrawal;
    }

    public String getRunTime() {
        return runTime;
    }

    public void setRunTime(String runTime) {
        this.runTime = runTime;
    }

    public String getFundName() {
        if(TextUtils.equals("-", fundName)){
            return "--";
        }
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

    /**
     * A null or empty value reads as "0"; this is checked before the "-" placeholder.
     */
    public String getNetWorth() {
        if(TextUtils.isEmpty(netWorth)){
            return "0";
        }
        if(TextUtils.equals("-", netWorth)){
            return "--";
        }
        return netWorth;
    }

    public void setNetWorth(String netWorth) {
        this.netWorth = netWorth;
    }

    /**
     * An empty value gives "0". A value that Arith.compareTo ranks above "0" gets a leading plus,
     * so "8.2" becomes "+8.2". The "-" check runs only after that comparison, and zero or negative
     * values pass through unchanged.
     */
    public String getAnnualIncome() {
        if(TextUtils.isEmpty(annualIncome)){
            return "0";
        }
        if(Arith.compareTo(annualIncome, "0") > 0){
            return "+" + annualIncome;
        }
        if(TextUtils.equals("-", annualIncome)){
            return "--";
        }
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    /**
     * Returns the first colour when annualIncome compares at or below "0" and the second when it
     * compares above. This follows the same comparison that getAnnualIncome uses to add a plus
     * sign.
     */
    public int getColor(){
        if(Arith.compareTo(annualIncome, "0") <= 0){
            return Color.parseColor("#3d9277");
        }else{
            return Color.parseColor("#c7191b");
        }
    }
}
