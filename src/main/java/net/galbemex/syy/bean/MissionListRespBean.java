/*
 * Maps a mission-list JSON response through two nested data levels, data.data, down to InnerData.
 * InnerData holds an overall COMPLETE number and one COUNT and TOTAL pair for each mission kind.
 * The @SerializedName annotations let Gson bind the upper-case JSON keys to the camel-case fields:
 * a field can be renamed without touching the JSON, but each annotation string must match its key
 * exactly. Keys missing from the JSON leave object fields null and int fields 0. Data, InnerData
 * and MultiMissionBean are non-static inner classes, so every instance is tied to an enclosing
 * MissionListRespBean.
 */
package net.galbemex.syy.bean;

import com.google.gson.annotations.SerializedName;

public class MissionListRespBean extends BaseBean {

    /**
     * This is only the outer wrapper level; the mission values sit one level deeper, in Data.data.
     */
    private Data data ;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public class Data {
        /**
         * Second data level; InnerData holds the actual counters.
         */
        private InnerData data ;

        public InnerData getData() {
            return data;
        }

        public void setData(InnerData data) {
            this.data = data;
        }
    }

    public class InnerData {
        @SerializedName("FOLLOW_FORUM")
        private MultiMissionBean followCommunity ;

        /**
         * A plain number, unlike the other keys, which each map to a COUNT and TOTAL object.
         */
        @SerializedName("COMPLETE")
        private int complete ;

        @SerializedName("CHECKIN")
        private MultiMissionBean checkin ;

        @SerializedName("POST_COMMENT")
        private MultiMissionBean postComment ;

        @SerializedName("POST_THREAD")
        private MultiMissionBean postThread;

        @SerializedName("SHARE_NEWS")
        private MultiMissionBean shareNews;

        @SerializedName("SHARE_THREAD")
        private MultiMissionBean shareThread ;

        public MultiMissionBean getFollowCommunity() {
            return followCommunity;
        }

        public void setFollowCommunity(MultiMissionBean followCommunity) {
            this.followCommunity = followCommunity;
        }

        public int getComplete() {
            return complete;
        }

        public void setComplete(int complete) {
            this.complete = complete;
        }

        public MultiMissionBean getPostThread() {
            return postThread;
        }

        public void setPostThread(MultiMissionBean postThread) {
            this.postThread = postThread;
        }

        public MultiMissionBean getPostComment() {
            return postComment;
        }

        public void setPostComment(MultiMissionBean postComment) {
            this.postComment = postComment;
        }

        public MultiMissionBean getShareNews() {
            return shareNews;
        }

        public void setShareNews(MultiMissionBean shareNews) {
            this.shareNews = shareNews;
        }

        public MultiMissionBean getShareThread() {
            return shareThread;
        }

        public void setShareThread(MultiMissionBean shareThread) {
            this.shareThread = shareThread;
        }

        public MultiMissionBean getCheckin() {
            return checkin;
        }

        public void setCheckin(MultiMissionBean checkin) {
            this.checkin = checkin;
        }
    }

    /**
     * Progress for one mission kind: count comes from COUNT and total from TOTAL. The class does
     * not compare or bound the two.
     */
    public class MultiMissionBean {
        @SerializedName("COUNT")
        private int count ;

        @SerializedName("TOTAL")
        private int total;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
