/*
 * Holds one post as plain fields with a getter and setter each; nothing here validates, converts
 * or derives a value, so every flag and count is exactly what was last set.
 */
package net.galbemex.syy.module.community.bean;

import java.util.List;

/**
 * One community post. uid 0 marks an anonymous post; is_manager 1 means the caller manages its
 * community.
 */
public class MomentBean {

    private int tid;
    private int uid;
    private String nick;
    private String avatar;
    private String title;
    private String content;
    /**
     * Kept as text; no parsing or formatting of the time happens in this class.
     */
    private String add_time;
    /**
     * like and comment are counts stored as given; changing like here does not touch is_like, so a
     * caller that toggles a like sets both.
     */
    private int like;
    private int comment;
    /**
     * is_like through is_manager are int flags rather than booleans, so callers test them against
     * numbers such as 1.
     */
    private int is_like;
    private int is_follow;
    private int is_top;
    private int highlight;
    private int is_manager;
    /**
     * Null until set; the getter returns this same list object, so edits a caller makes to it show
     * up in the bean.
     */
    private List<String> small_photos;

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(int is_manager) {
        this.is_manager = is_manager;
    }

    public List<String> getSmall_photos() {
        return small_photos;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setSmall_photos(List<String> small_photos) {
        this.small_photos = small_photos;
    }
}
