/*
 * Gson fills this through the SerializedName keys, so the Java field names may differ from the
 * JSON. DataBean holds the nested data object, while the wallet and mission values come from the
 * inherited BaseBean fields.
 */
package net.galbemex.syy.bean;

import com.google.gson.annotations.SerializedName;

/**
 * my-home_head reply: the wallet and mission fields of BaseBean at the top level, plus the
 * check-in, gender and WeChat state in data.
 */
public class HomePageBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int gender;//0 未填写 1 男 2 女
        /**
         * Gson matches the JSON key in the annotation, not the field name. Renaming the field
         * keeps parsing working, but changing the string breaks it.
         */
        @SerializedName("continute_day")
        private int continuteDay;
        /**
         * Spelled isChekin in Java but read from is_checkin.
         */
        @SerializedName("is_checkin")
        private int isChekin;//1 今天已签到
        /**
         * A String that stays null when the reply has no WeChat binding field.
         */
        @SerializedName("wechat_openid")
        private String wechatOpenId;

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public int getContinuteDay() {
            return continuteDay;
        }

        public void setContinuteDay(int continuteDay) {
            this.continuteDay = continuteDay;
        }

        public int getIsChekin() {
            return isChekin;
        }

        public void setIsChekin(int isChekin) {
            this.isChekin = isChekin;
        }

        public String getWechatOpenId() {
            return wechatOpenId;
        }

        public void setWechatOpenId(String wechatOpenId) {
            this.wechatOpenId = wechatOpenId;
        }
    }
}
