/*
 * Reply with one coin's profile: brief, cn_name, en_name, the integers exchange and mon_rankings,
 * and release_time.
 */
package net.galbemex.syy.bean;

/**
 * Coin profile; brief is HTML.
 */
public class CoinBriefEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Holds HTML markup, so a plain text view shows the tags unless the text is rendered as
         * HTML.
         */
        private String brief;
        private String cn_name;
        private String en_name;
        /**
         * exchange and mon_rankings are primitive ints, so a missing value reads as 0 and can't be
         * told apart from a real 0.
         */
        private int exchange;
        private int mon_rankings;
        /**
         * Kept as the string sent; nothing here parses it into a date.
         */
        private String release_time;

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getCn_name() {
            return cn_name;
        }

        public void setCn_name(String cn_name) {
            this.cn_name = cn_name;
        }

        public String getEn_name() {
            return en_name;
        }

        public void setEn_name(String en_name) {
            this.en_name = en_name;
        }

        public int getExchange() {
            return exchange;
        }

        public void setExchange(int exchange) {
            this.exchange = exchange;
        }

        public int getMon_rankings() {
            return mon_rankings;
        }

        public void setMon_rankings(int mon_rankings) {
            this.mon_rankings = mon_rankings;
        }

        public String getRelease_time() {
            return release_time;
        }

        public void setRelease_time(String release_time) {
            this.release_time = release_time;
        }
    }
}
