/*
 * Adds a data list of NewsVO to the code and message inherited from HttpBaseBean.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of news articles.
 */
public class NewsListEntity extends HttpBaseBean {

    private List<NewsVO> data;

    public List<NewsVO> getData() {
        return data;
    }

    public void setData(List<NewsVO> data) {
        this.data = data;
    }
}
