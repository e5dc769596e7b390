package net.galbemex.syy.module.community.bean;

/**
 * Holds the new like count of a moment.
 */
public class LikeBean {
    private int like;

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }
}
