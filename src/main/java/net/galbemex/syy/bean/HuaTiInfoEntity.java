/*
 * Nests the reply one level deep, so callers read the topic as getData().getInfo() and its posts
 * as getData().getCircles(). Each step can be null when the reply omits it.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * One topic (data.info) with a page of its posts (data.circles).
 */
public class HuaTiInfoEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private HuaTiVO info;

        /**
         * Holds the same DongTaiVO type used by DongTaiEntity lists.
         */
        private List<DongTaiVO> circles;

        public HuaTiVO getInfo() {
            return info;
        }

        public void setInfo(HuaTiVO info) {
            this.info = info;
        }

        public List<DongTaiVO> getCircles() {
            return circles;
        }

        public void setCircles(List<DongTaiVO> circles) {
            this.circles = circles;
        }
    }
}
