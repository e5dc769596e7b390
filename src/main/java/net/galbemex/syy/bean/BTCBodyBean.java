/*
 * Data holder for one coin's prices: a coin-wide CNY and USD price, plus one BodyBean per market
 * in body, each with its own prices. Both classes are Serializable, so the whole object, list
 * included, can travel in an Intent extra.
 */
package net.galbemex.syy.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Global index of one coin: its average prices and, in body, the price on each market. Passed to
 * IndexListActivity as a Serializable extra.
 */
public class BTCBodyBean implements Serializable {

    private String coin;
    /**
     * Primitive doubles read 0.0 when never set, so a missing price can't be told apart from a
     * zero price.
     */
    private double cnyPrice;
    private double usdPrice;
    /**
     * May be null if never set, so callers that list markets must check it first.
     */
    private List<BodyBean> body;

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public double getCnyPrice() {
        return cnyPrice;
    }

    public void setCnyPrice(double cnyPrice) {
        this.cnyPrice = cnyPrice;
    }

    public double getUsdPrice() {
        return usdPrice;
    }

    public void setUsdPrice(double usdPrice) {
        this.usdPrice = usdPrice;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    /**
     * Must stay Serializable: a non-serializable element in body would make serializing the outer
     * object fail.
     */
    public static class BodyBean implements Serializable {
        private String market;
        private String key;
        private double cnyPrice;
        private double usdPrice;

        public String getMarket() {
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public double getCnyPrice() {
            return cnyPrice;
        }

        public void setCnyPrice(double cnyPrice) {
            this.cnyPrice = cnyPrice;
        }

        public double getUsdPrice() {
            return usdPrice;
        }

        public void setUsdPrice(double usdPrice) {
            this.usdPrice = usdPrice;
        }
    }
}
