/*
 * Adds a data list of DataBean rows to the inherited code and message. Each row pairs the caller's
 * comment (pid, message, create_date) with the article it belongs to (tid, title).
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * A page of the caller's own comments on news articles; tid is the article id.
 */
public class MyCommentEntity extends HttpBaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * pid is a String, as in CommentVO, while tid is an int. A caller opening the article uses the
     * int, not the comment's id.
     */
    public static class DataBean {

        private String pid;

        private int tid;

        private String title;

        private String message;

        /**
         * Named create_date here rather than add_time as in CommentVO, so shared display code
         * cannot read both through one getter name.
         */
        private String create_date;

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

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

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }
    }
}
