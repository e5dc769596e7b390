/*
 * Adds a data list of CommentVO to the code and message inherited from HttpBaseBean; the list
 * stays null until it is set.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of comments or replies.
 */
public class CommentsEntity extends HttpBaseBean {

    private List<CommentVO> data;

    public List<CommentVO> getData() {
        return data;
    }

    public void setData(List<CommentVO> data) {
        this.data = data;
    }
}
