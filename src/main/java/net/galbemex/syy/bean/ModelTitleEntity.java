package net.galbemex.syy.bean;

import java.util.List;

/**
 * The news topics shown as three tiles on the first news tab.
 */
public class ModelTitleEntity extends HttpBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept as an int: the tile stores it as a view tag and casts it back with (int).
         */
        private int id;

        private String title;

        private String img;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
