/*
 * Reply carrying a credit total and one page of credit changes; each change has an amount, a time
 * and a message.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * Credits reply: the current total in credits and one page of credit changes in list.
 */
public class BiEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The current total as an int, 0 when not set.
         */
        private int credits;
        /**
         * One page of changes, null when not set, so callers check it before use.
         */
        private List<ListBean> list;

        public int getCredits() {
            return credits;
        }

        public void setCredits(int credits) {
            this.credits = credits;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Amount of this change, in whole numbers only.
             */
            private int get_credits;
            /**
             * The time is kept as the string sent, not parsed.
             */
            private String get_time;
            private String message;

            public int getGet_credits() {
                return get_credits;
            }

            public void setGet_credits(int get_credits) {
                this.get_credits = get_credits;
            }

            public String getGet_time() {
                return get_time;
            }

            public void setGet_time(String get_time) {
                this.get_time = get_time;
            }

            public String getMessage() {
                return message;
            }

            public void setMessage(String message) {
                this.message = message;
            }
        }
    }
}
