/*
 * Reply with a list of articles, each an id and a title.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * News articles related to a coin; id opens the article in TopicInfoActivity.
 */
public class CoinArtEntity extends HttpBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * A primitive int, so it reads 0 if never set.
         */
        private int id;
        /**
         * Headline text as sent, null if absent.
         */
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
