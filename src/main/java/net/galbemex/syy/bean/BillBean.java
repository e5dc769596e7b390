/*
 * Payload of bill entries. Unlike the HttpBaseBean replies it has no status of its own; list holds
 * one page.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * Payload of the bill (my-flow) reply: one page of entries in list.
 */
public class BillBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        /**
         * The amount is kept as a string, so it shows exactly as sent; any sum needs parsing
         * first.
         */
        private String amount;
        private String message;
        /**
         * The time also stays text, with no date parsing here.
         */
        private String time;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
