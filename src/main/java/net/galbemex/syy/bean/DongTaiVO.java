/*
 * Models one circle post as the API returns it, for lists and detail screens: author, community,
 * HTML text, counters, the caller's own int flags, two photo lists and an optional repost. The
 * nested OriginalThreadBean keeps only the reposted post's id and title. All members are plain
 * accessors with no validation. Absent numbers read as 0, absent strings and lists as null, and
 * the local read flag as false until it is set.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * One circle post. uid 0 means an anonymous author and circle_id 0 a post outside any community.
 * title and message are HTML. is_del 1 means the caller may delete it. original_thread is the
 * reposted post, or null. read is local (set from the read-marking table).
 */
public class DongTaiVO {

    /**
     * An int post id; the reposted post's id lives in OriginalThreadBean.id, which is also an int.
     */
    private int tid;

    /**
     * An int here, whereas CommentVO and HuaTiVO keep uid as a String, so comparing authors across
     * those types needs a conversion. An unset uid is also 0, so a post missing the field shows as
     * anonymous.
     */
    private int uid;

    private String nick;

    private String avatar;

    /**
     * Like uid, an unset value is 0, so a post missing this field looks like one outside any
     * community.
     */
    private int circle_id;

    private String circle_name;

    private String circle_icon;

    private String title;

    private String message;

    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String add_time;

    private int views;

    /**
     * The like total, kept apart from is_like below. A like toggle therefore has to update both
     * fields to keep the row consistent.
     */
    private int like;

    private int is_like;

    /**
     * A count of comments, while favorites and is_favor below pair a total with the caller's own
     * flag in the same way as like and is_like.
     */
    private int comment;

    private int favorites;

    private int is_favor;

    private int is_top;

    /**
     * 1 lets the caller delete the post; an unset value is 0, so no delete option appears.
     */
    private int is_del;

    /**
     * photos and small_photos are separate lists. Either can be null when the reply omits it, so
     * each is checked on its own before use.
     */
    private List<String> photos;

    private List<String> small_photos;

    /**
     * Null for a post that reposts nothing, so callers check it before reading id or title.
     */
    private OriginalThreadBean original_thread;

    /**
     * A Java boolean, so it is false until the read-marking lookup sets it.
     */
    private boolean read;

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

    public int getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(int circle_id) {
        this.circle_id = circle_id;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }

    public String getCircle_icon() {
        return circle_icon;
    }

    public void setCircle_icon(String circle_icon) {
        this.circle_icon = circle_icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getIs_like() {
        return is_like;
    }

    public void setIs_like(int is_like) {
        this.is_like = is_like;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getFavorites() {
        return favorites;
    }

    public void setFavorites(int favorites) {
        this.favorites = favorites;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_del() {
        return is_del;
    }

    public void setIs_del(int is_del) {
        this.is_del = is_del;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public void setPhotos(List<String> photos) {
        this.photos = photos;
    }

    public List<String> getSmall_photos() {
        return small_photos;
    }

    public void setSmall_photos(List<String> small_photos) {
        this.small_photos = small_photos;
    }

    public OriginalThreadBean getOriginal_thread() {
        return original_thread;
    }

    public void setOriginal_thread(OriginalThreadBean original_thread) {
        this.original_thread = original_thread;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /**
     * The post that this one reposts.
     */
    public static class OriginalThreadBean {

        private int id;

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
