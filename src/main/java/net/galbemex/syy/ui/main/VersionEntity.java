/*
 * Bean for a version response: the HttpBaseBean part plus a data object with a version code,
 * version name, content text and url.
 */
package net.galbemex.syy.ui.main;

import net.galbemex.syy.bean.HttpBaseBean;

public class VersionEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Has getters only, so its fields are set only by code that writes private fields directly.
     */
    public static class DataBean {
        private int versionCode;
        private String versionName;
        private String content;
        private String url;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
