/*
 * Holds a fund detail response mapped by Gson: whether the fund is collected, the fund's info and
 * its company. FundInfoBean keeps the server's raw strings and turns them into display text in its
 * getters. Those getters use "--" for a lone "-" placeholder, add a sign and percent to the
 * change, and pick a color from the change's sign. CompanyBean only renames JSON keys.
 */
package net.galbemex.syy.ui.fund.bean;

import android.graphics.Color;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.galbemex.syy.ui.fund.fundList.widght.lineChart.Arith;
import net.galbemex.syy.utils.ValidateUtil;

public class FundDetailVo extends BaseBean{

    private boolean collection;
    private FundInfoBean fundInfo;
    private CompanyBean company;

    public boolean isCollection() {
        return collection;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }

    public FundInfoBean getFundInfo() {
        return fundInfo;
    }

    public void setFundInfo(FundInfoBean fundInfo) {
        this.fundInfo = fundInfo;
    }

    /**
     * Fields are bound to their JSON keys through SerializedName; risk and date have no
     * annotation, so their field names are the keys.
     */
    public static class FundInfoBean implements Serializable {

        @SerializedName("currency_standard")
        private String currencyStandard;
        @SerializedName("fund_name")
        private String fundName;
        @SerializedName("fund_id")
        private String fundId;
        @SerializedName("manager_id")
        private String managerId;
        @SerializedName("unit_networth")
        private String netWorth;
        @SerializedName("upsAndDowns")
        private String upsAndDowns;                             // getUpsAndDowns 返回负数 -X，正数 +X
        @SerializedName("launch_money")
        private String startingThrowPrice;                      // getStartingThrowPrice 显示 X + currencyStandard
        private String  risk;
        @SerializedName("ins_update_time")
        private long insUptDate;
        private String date;
        @SerializedName("detail")
        private String fundDetail;
        @SerializedName("instruction")
        private String  fundInstructions;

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

        public String getManagerId() {
            return managerId;
        }

        public void setManagerId(String managerId) {
            this.managerId = managerId;
        }

        public String getNetWorth() {
            // Only the exact string "-" is replaced; null or any other text, numeric or not, comes
            // back unchanged.
            if(TextUtils.equals("-",netWorth)){
                return "--";
            }
            return netWorth;
        }

        public void setNetWorth(String netWorth) {
            this.netWorth = netWorth;
        }

        public String getUpsAndDowns() {

            // Both null and "" give "--" here, before any numeric check.
            if(TextUtils.isEmpty(upsAndDowns)){
                return "--";
            }

            // The && skips Arith.compareTo for non-numeric text; "1.5" gives "+1.5%" and "0" gives
            // "+0%".
            if(ValidateUtil.isNumeric(upsAndDowns) && Arith.compareTo(upsAndDowns,"0") >=0){
                return "+" + upsAndDowns +"%";
            }else if(TextUtils.equals("-",upsAndDowns)){
                return "--";
            }else {
                // Reached by negative numbers and by other non-numeric text; for example "-2.3"
                // becomes "-2.3%".
                return upsAndDowns +"%";
            }
        }


        /**
         * Zero and below take "#3d9277" and values above zero take "#c7191b". Unlike
         * getUpsAndDowns, upsAndDowns goes straight to Arith.compareTo with no empty or "-" check
         * first.
         */
        public int getColor(){
            if(Arith.compareTo(upsAndDowns,"0") <=0){
                return Color.parseColor("#3d9277");
            }else {
                return Color.parseColor("#c7191b");
            }
        }

        public void setUpsAndDowns(String upsAndDowns) {
            this.upsAndDowns = upsAndDowns;
        }

        public String getStartingThrowPrice() {
            // The two parts are joined with no separator; for example "1000" and "USD" give
            // "1000USD".
            return startingThrowPrice + getCurrencyStandard();
        }

        public void setStartingThrowPrice(String startingThrowPrice) {
            this.startingThrowPrice = startingThrowPrice;
        }

        public String getRisk() {
            return risk;
        }

        public void setRisk(String risk) {
            this.risk = risk;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getFundDetail() {
            return fundDetail;
        }

        public void setFundDetail(String fundDetail) {
            this.fundDetail = fundDetail;
        }

        public String getFundInstructions() {
            return fundInstructions;
        }

        public void setFundInstructions(String fundInstructions) {
            this.fundInstructions = fundInstructions;
        }

        public long getInsUptDate() {
            return insUptDate;
        }

        public void setInsUptDate(long insUptDate) {
            this.insUptDate = insUptDate;
        }
    }

    /**
     * Maps the JSON keys address, company_manager, name and tel onto differently named fields; no
     * getter changes the values.
     */
    public static class CompanyBean implements Serializable {

        @SerializedName("address")
        private String companyAddress;
        @SerializedName("company_manager")
        private String companyPerson;
        @SerializedName("name")
        private String companyName;
        @SerializedName("tel")
        private String companyTel;

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyPerson() {
            return companyPerson;
        }

        public void setCompanyPerson(String companyPerson) {
            this.companyPerson = companyPerson;
        }

        public String getCompanyTel() {
            return companyTel;
        }

        public void setCompanyTel(String companyTel) {
            this.companyTel = companyTel;
        }

        public String getCompanyAddress() {
            return companyAddress;
        }

        public void setCompanyAddress(String companyAddress) {
            this.companyAddress = companyAddress;
        }
    }
}
