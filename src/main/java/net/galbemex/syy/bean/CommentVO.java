package net.galbemex.syy.bean;

import java.io.Serializable;

/**
 * One comment or reply, on a news article or a circle post. Serializable because the comment
 * screens pass it in the "CommentVO" extra. mylike is 1 when the caller liked it; reply is the
 * number of replies.
 */
public class CommentVO implements Serializable {

    private String pid;

    private String uid;

    private String nick;

    private String avatar;

    private String content;

    private String add_time;

    private int like;

    private int mylike;

    private int reply;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getMylike() {
        return mylike;
    }

    public void setMylike(int mylike) {
        this.mylike = mylike;
    }

    public int getReply() {
        return reply;
    }

    public void setReply(int reply) {
        this.reply = reply;
    }
}
