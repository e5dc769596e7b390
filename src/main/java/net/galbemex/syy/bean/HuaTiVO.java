/*
 * Holds one topic as the API returns it through plain getters and setters. It covers the author's
 * nick, avatar and uid, a brief, the view count, a pin flag, and the owning circle's int id and
 * name.
 */
package net.galbemex.syy.bean;

/**
 * One topic (话题) of a circle. title is HTML; view is the view count.
 */
public class HuaTiVO {

    /**
     * A String, unlike the int post ids in DongTaiVO, so it has to be parsed wherever an int id is
     * expected.
     */
    private String id;

    private String title;

    private String brief;

    private String avatar;

    private String nick;

    /**
     * A String here, whereas DongTaiVO keeps uid as an int.
     */
    private String uid;

    /**
     * An int that reads 0 when the reply leaves it out.
     */
    private int view;

    /**
     * An int flag; an unset value reads 0.
     */
    private int is_top;

    /**
     * An int, matching the type of circle_id in DongTaiVO and DongTaiTrashVO rather than this
     * topic's own String id.
     */
    private int cid;

    private String circle_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getIs_top() {
        return is_top;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getCircle_name() {
        return circle_name;
    }

    public void setCircle_name(String circle_name) {
        this.circle_name = circle_name;
    }
}
