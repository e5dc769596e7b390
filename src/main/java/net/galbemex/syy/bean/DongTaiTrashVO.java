/*
 * Holds one saved draft as the API returns it, with two nested holders: TopicsBean for each topic
 * the draft is filed under and ReproduceBean for the post it reposts. Every member is a plain
 * getter and setter pair with no checks. Any field may therefore read as null, 0 or false when the
 * reply leaves it out, and callers handle that case themselves.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * One saved draft. type 1 is a post, 2 a topic. mainpic_aid holds the attachment ids of mainpic
 * as "a,b", in the same order. pic is shown when the title is empty. edit and select are local
 * (the draft list's edit mode and tick).
 */
public class DongTaiTrashVO {

    private String id;

    private int type;

    private String title;

    private String message;

    private String pic;

    /**
     * Kept as the server's text; nothing here parses it as a date.
     */
    private String create_date;

    /**
     * An int, so a draft whose reply has no circle reads 0 here.
     */
    private int circle_id;

    private String circle_name;

    private List<String> mainpic;

    /**
     * Must stay aligned with mainpic: the nth id belongs to the nth picture. For example, with
     * mainpic holding two URLs whose attachments are 7 and 9, this reads "7,9"; reordering one
     * list without the other pairs pictures with the wrong ids.
     */
    private String mainpic_aid;

    /**
     * Null when unset; each entry carries only a topic name.
     */
    private List<TopicsBean> topics;

    /**
     * Left null unless set, which is the case for a draft that reposts nothing.
     */
    private ReproduceBean reproduce;

    /**
     * A Java boolean defaults to false, so a freshly parsed draft starts out of edit mode and
     * unticked.
     */
    private boolean edit;

    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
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

    public List<String> getMainpic() {
        return mainpic;
    }

    public void setMainpic(List<String> mainpic) {
        this.mainpic = mainpic;
    }

    public String getMainpic_aid() {
        return mainpic_aid;
    }

    public void setMainpic_aid(String mainpic_aid) {
        this.mainpic_aid = mainpic_aid;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    public ReproduceBean getReproduce() {
        return reproduce;
    }

    public void setReproduce(ReproduceBean reproduce) {
        this.reproduce = reproduce;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * A topic the draft is posted into.
     */
    public static class TopicsBean {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * The post that the draft reposts.
     */
    public static class ReproduceBean {

        /**
         * An int id, while the draft's own id above is a String.
         */
        private int tid;

        private String title;

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
