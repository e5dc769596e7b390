/*
 * Holds the reply for a single article. Gson fills data with the title, source, time, HTML body,
 * the counters, the comment objects and a list of RecommendBean summaries, each a smaller article
 * record with its own id. Nothing here computes or checks a value; the class only maps keys to
 * fields.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * One news article with its counters and the recommended articles below it.
 */
public class TopicInfoEntity extends HttpBaseBean {

    /**
     * Null when the reply has no data object, and every article field is reached through it, so
     * callers must check it before reading DataBean.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Fields keep the reply's snake_case keys because Gson matches keys to field names here;
     * renaming a field leaves it at its default instead of failing.
     */
    public static class DataBean {

        private String title;

        private String source_name;

        /**
         * Kept as the text the server sends; nothing here parses it into a date.
         */
        private String add_time;

        /**
         * The article body as HTML.
         */
        private String message;

        /**
         * A missing key leaves an int at 0, so an absent counter and a real zero look the same.
         */
        private int like;

        private int is_like;

        /**
         * comment is a count, while comments below holds comment objects; the two are filled
         * independently and nothing ties the list size to the number.
         */
        private int comment;

        private int is_favor;

        private int favorite;

        /**
         * The article's own post id; likes of the article are sent with it.
         */
        private long pid;

        /**
         * Null, not empty, when the reply omits the key; guard before iterating.
         */
        private List<CommentVO> comments;

        /**
         * Also null when absent; each entry is a RecommendBean summary, not a full DataBean.
         */
        private List<RecommendBean> recommend;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getSource_name() {
            return source_name;
        }

        public void setSource_name(String source_name) {
            this.source_name = source_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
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

        public int getIs_favor() {
            return is_favor;
        }

        public void setIs_favor(int is_favor) {
            this.is_favor = is_favor;
        }

        public int getFavorite() {
            return favorite;
        }

        public void setFavorite(int favorite) {
            this.favorite = favorite;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public List<CommentVO> getComments() {
            return comments;
        }

        public void setComments(List<CommentVO> comments) {
            this.comments = comments;
        }

        public List<RecommendBean> getRecommend() {
            return recommend;
        }

        public void setRecommend(List<RecommendBean> recommend) {
            this.recommend = recommend;
        }

        /**
         * A related article; img is a single image URL here.
         */
        public static class RecommendBean {

            /**
             * An int, unlike the long pid of the article it sits under; keep the two types apart
             * when passing ids on.
             */
            private int id;

            private String title;

            private String img;

            /**
             * source_name, add_time and comment repeat the article's fields in short form, so a
             * list row can be filled from this object alone.
             */
            private String source_name;

            private String add_time;

            /**
             * A count only; the recommended article's comments are not in this reply.
             */
            private int comment;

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

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getSource_name() {
                return source_name;
            }

            public void setSource_name(String source_name) {
                this.source_name = source_name;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public int getComment() {
                return comment;
            }

            public void setComment(int comment) {
                this.comment = comment;
            }
        }
    }
}
