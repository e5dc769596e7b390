/*
 * Series of price points for a trend, each point a price and a time.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * Price trend of one coin on one market; time is epoch seconds.
 */
public class ChartEntity extends HttpBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private double price;
        /**
         * A long, so large timestamps fit; the value is kept as sent, with no unit conversion
         * here.
         */
        private long time;

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }
    }
}
