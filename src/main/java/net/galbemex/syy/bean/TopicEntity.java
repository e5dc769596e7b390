package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of the articles of one news topic; the list sits in data.list.
 */
public class TopicEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<NewsVO> list;

        public List<NewsVO> getList() {
            return list;
        }

        public void setList(List<NewsVO> list) {
            this.list = list;
        }
    }
}
