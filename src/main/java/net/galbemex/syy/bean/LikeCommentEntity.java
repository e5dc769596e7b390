/*
 * Adds a data list of DataBean rows to the inherited code and message. Replies and likes share one
 * row shape, so each row carries who acted (nick, avatar), when (add_time) and which item (tid
 * read together with well_type).
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of the caller's messages: replies (type 1) or likes (type 2).
 */
public class LikeCommentEntity extends HttpBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * well_type 0 means tid is a circle post, 1 a news article. reply is the reply text.
     */
    public static class DataBean {

        private String nick;

        private String avatar;

        /**
         * A String; nothing here tells a reply row from a like row, so the caller has to know
         * which page type it asked for.
         */
        private String reply;

        private String add_time;

        private String title;

        /**
         * Which table this id points into depends on well_type. With well_type 1, tid 7 opens news
         * article 7; with 0, it opens circle post 7.
         */
        private int tid;

        /**
         * An unset value parses to 0 and is then treated as a circle post.
         */
        private int well_type;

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

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getWell_type() {
            return well_type;
        }

        public void setWell_type(int well_type) {
            this.well_type = well_type;
        }
    }
}
