/*
 * Holds a list response of timestamped record entries, plus status, detail and a total count kept
 * as text. Each DataBean splits its add_time text into day, month and time pieces. All four
 * helpers assume the form "yyyy-MM-dd HH:mm:ss" and return "#" when add_time is null or empty.
 */
package net.galbemex.syy.bean;

import android.text.TextUtils;

import java.util.List;

import net.galbemex.syy.utils.StringUtils;

public class ReCordEntity {

    private int status;
    private String detail;
    private String totalcon;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getTotalcon() {
        return totalcon;
    }

    public void setTotalcon(String totalcon) {
        this.totalcon = totalcon;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * content : 123
         * add_time : 2017-12-13 18:43:50
         */

        private String content;
        private String add_time;
        // 13/2017年12月，当年的年份省略
        public String getLetter(){
            if (TextUtils.isEmpty(add_time)){
                return "#";
            }
            // For add_time "Y-M-D h:m:s", s is [Y, M, D] and the result is "D/Y年M月". When Y is the
            // current year, "Y年" is removed, leaving "D/M月". Text without a space, or with fewer
            // than two dashes in the date part, throws ArrayIndexOutOfBoundsException.
            String[] s = add_time.split(" ")[0].split("-");
            String replace = s[2]+"/"+s[0] + "年" + s[1] + "月";
            return replace.replace(StringUtils.getCurrentDate("yyyy")+"年","");
        }
        public String getHHmm(){
            if (TextUtils.isEmpty(add_time)){
                return "#";
            }
            // Returns the part after the first space, such as "h:m:s"; with no space this throws
            // ArrayIndexOutOfBoundsException.
            return add_time.split(" ")[1];
        }
        public String getTimeRi(){
            if (TextUtils.isEmpty(add_time)){
                return "#";
            }
            // The day part followed by a slash, "D/".
            return add_time.split(" ")[0].split("-")[2] + "/";
        }
        public String getTimeYue(){
            if (TextUtils.isEmpty(add_time)){
                return "#";
            }
            String[] s = add_time.split(" ")[0].split("-");
            // Gives "Y年M月", shortened to "M月" in the current year, so together with getTimeRi it
            // rebuilds what getLetter returns.
            return (s[0] + "年" + s[1] + "月").replace(StringUtils.getCurrentDate("yyyy")+"年","");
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
    }
}
