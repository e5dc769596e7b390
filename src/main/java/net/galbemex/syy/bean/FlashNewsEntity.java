/*
 * Parses a page of flash news items into DataBean rows, together with the int that gates the red
 * packet feature, on top of the inherited code and message. DataBean pairs each item's text and
 * date with its good and bad tallies and the caller's own vote.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * Flash news page. is_complete other than -1 switches the red packet feature on. vote is 1 good,
 * -1 bad, 0 none.
 */
public class FlashNewsEntity extends HttpBaseBean {

    /**
     * An unset value parses to 0, which is not -1 and so turns the feature on. Only an explicit -1
     * in the reply keeps it off.
     */
    private int is_complete;
    private List<DataBean> data;

    public int getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(int is_complete) {
        this.is_complete = is_complete;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One flash news item; good and bad are ints held next to the caller's vote.
     */
    public static class DataBean {
        private int id;
        private String content;
        private String date;
        private int good;
        private int bad;
        /**
         * For example, after the caller votes good this reads 1. An unset vote reads 0, the same
         * as no vote.
         */
        private int vote;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getGood() {
            return good;
        }

        public void setGood(int good) {
            this.good = good;
        }

        public int getBad() {
            return bad;
        }

        public void setBad(int bad) {
            this.bad = bad;
        }

        public int getVote() {
            return vote;
        }

        public void setVote(int vote) {
            this.vote = vote;
        }
    }
}
