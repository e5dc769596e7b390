/*
 * Models a fund ranking response: a date plus a list of ProductRankingBean entries, filled by
 * Gson. The outer fields have no SerializedName, so their JSON keys are the field names
 * themselves. Each entry carries one fund's id, name, strategy, growth, currency and company.
 * getRankImage maps a list position to one of ten rank badge images.
 */
package net.galbemex.syy.ui.fund.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import net.galbemex.syy.R;

public class FundRanking extends BaseBean {
    /**
     * Read from the JSON key "productRanking"; Gson leaves it null when that key is absent.
     */
    private List<ProductRankingBean> productRanking;
    private String date;

    public List<ProductRankingBean> getProductRanking() {
        return productRanking;
    }

    public void setProductRanking(List<ProductRankingBean> productRanking) {
        this.productRanking = productRanking;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Implements Serializable so entries can go through Java serialization; every field is a
     * String.
     */
    public static class ProductRankingBean implements Serializable{
        @SerializedName("fund_id")
        private String fundId;
        /**
         * Has no annotation, so Gson reads it from the key "fund_ploy" exactly as the field is
         * spelled.
         */
        private String fund_ploy;

        public String getFund_ploy() {
            return fund_ploy;
        }

        public void setFund_ploy(String fund_ploy) {
            this.fund_ploy = fund_ploy;
        }

        @SerializedName("fund_name")
        private String fundName;
        @SerializedName("annual_growth")
        private String annualGrowth;
        @SerializedName("currency_standard")
        private String fundCurrency;
        @SerializedName("company")
        private String company;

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

        /**
         * Appends "%" to the raw value, so a stored "15.3" reads as "15.3%".
         */
        public String getAnnualGrowth() {
            return annualGrowth + "%";

        }

        public void setAnnualGrowth(String annualGrowth) {
            this.annualGrowth = annualGrowth;
        }

        public String getFundCurrency() {
            return fundCurrency;
        }

        public void setFundCurrency(String fundCurrency) {
            this.fundCurrency = fundCurrency;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        /**
         * Takes a zero-based position: 0 gives _fund_no1 and 9 gives _fund_no10, so rank 3 yields
         * _fund_no4. Any value outside 0..9, including a negative one, falls back to _fund_no1.
         */
        public int getRankImage(int rank){
            switch (rank){
                case 0:
                    return R.mipmap._fund_no1;
                case 1:
                    return R.mipmap._fund_no2;
                case 2:
                    return R.mipmap._fund_no3;
                case 3:
                    return R.mipmap._fund_no4;
                case 4:
                    return R.mipmap._fund_no5;
                case 5:
                    return R.mipmap._fund_no6;
                case 6:
                    return R.mipmap._fund_no7;
                case 7:
                    return R.mipmap._fund_no8;
                case 8:
                    return R.mipmap._fund_no9;
                case 9:
                    return R.mipmap._fund_no10;
                default:
                    return R.mipmap._fund_no1;
            }
        }
    }
}
