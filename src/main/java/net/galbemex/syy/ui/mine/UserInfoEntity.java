/*
 * Mutable bean with an int status and a nested data object holding one scope string, each with a
 * getter and a setter.
 */
package net.galbemex.syy.ui.mine;

/**
 * Legacy user info; status 1 means data.scope holds the user's authorization scope.
 */
public class UserInfoEntity {

    private int status;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A new UserInfoEntity has status 0 and data null until they are set.
     */
    public static class DataBean {
        private String scope;

        public String getScope() {
            return scope;
        }

        public void setScope(String scope) {
            this.scope = scope;
        }
    }
}
