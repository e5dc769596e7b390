/*
 * Carries the fund index screen's data as three lists of nested holder classes, each a plain set
 * of String fields with getters and setters. Numbers such as annualGrowth and minPrice stay text,
 * so Arith.compareTo can compare them by value and treats text like "-" as 0. The lists are null
 * until set.
 */
package net.galbemex.syy.ui.fund.bean;

import java.util.List;

/**
 * Fund index screen: banner images (path relative to the image host), recommended funds and hot
 * funds. legalize "1" shows the certified badge.
 */
public class IndexFundBeanVo extends BaseBean {
    /**
     * Null until set, so reading code must handle null as well as an empty list.
     */
    private List<BannerBean> banner;
    private List<HostListBean> hostList;
    private List<RecommendListBean> recommendList;

    public List<BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(List<BannerBean> banner) {
        this.banner = banner;
    }

    public List<HostListBean> getHostList() {
        return hostList;
    }

    public void setHostList(List<HostListBean> hostList) {
        this.hostList = hostList;
    }

    public List<RecommendListBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<RecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * One banner; image and url are both kept exactly as set, with no joining to a host here.
     */
    public static class BannerBean {
        private String image;
        private String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * hostList entry; unlike RecommendListBean it carries fundCurrency and company, and lacks
     * message and minPrice.
     */
    public static class HostListBean {
        private String fundId;
        private String fundName;
        /**
         * Growth as text, for example "12.5"; compare it through Arith rather than as strings,
         * since "9" sorts after "12.5" as text.
         */
        private String annualGrowth;
        private String fundCurrency;
        private String company;
        /**
         * A String, so the check for "1" needs equals; == would compare references.
         */
        private String legalize;

        public String getFundId() {
            return fundId;
        }

        public void setFundId(String fundId) {
            this.fundId = fundId;
        }

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getAnnualGrowth() {
            return annualGrowth;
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

        public String getLegalize() {
            return legalize;
        }

        public void setLegalize(String legalize) {
            this.legalize = legalize;
        }
    }

    /**
     * recommendList entry; shares fundId, fundName, annualGrowth and legalize with HostListBean
     * but adds message and minPrice.
     */
    public static class RecommendListBean {
        private String fundId;
        private String fundName;
        private String annualGrowth;
        private String legalize;
        private String message;
        /**
         * Kept as text like annualGrowth; Arith.compareTo counts a null or non-numeric value as 0.
         */
        private String minPrice;

        /**
         * fundId is a String in both entry types, so ids from either list compare with equals.
         */
        public String getFundId() {
            return fundId;
        }

        public void setFundId(String fundId) {
            this.fundId = fundId;
        }

        public String getFundName() {
            return fundName;
        }

        public void setFundName(String fundName) {
            this.fundName = fundName;
        }

        public String getAnnualGrowth() {
            return annualGrowth;
        }

        public void setAnnualGrowth(String annualGrowth) {
            this.annualGrowth = annualGrowth;
        }

        public String getLegalize() {
            return legalize;
        }

        public void setLegalize(String legalize) {
            this.legalize = legalize;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMinPrice() {
            return minPrice;
        }

        public void setMinPrice(String minPrice) {
            this.minPrice = minPrice;
        }
    }
}
