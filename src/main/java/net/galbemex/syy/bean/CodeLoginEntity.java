package net.galbemex.syy.bean;

/**
 * Code login reply. The user sits two levels down: data.data.
 */
public class CodeLoginEntity extends HttpBaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private UserVO data;

        public UserVO getData() {
            return data;
        }

        public void setData(UserVO data) {
            this.data = data;
        }
    }
}
