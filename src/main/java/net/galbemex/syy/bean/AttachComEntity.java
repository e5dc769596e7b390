package net.galbemex.syy.bean;

import java.util.List;

/**
 * Legacy list of companies to attach to. Its caller takes status 1 as success; totalcon is the
 * total number of companies.
 */
public class AttachComEntity extends BaseEntity {

    private int totalcon;

    private List<DataBean> data;

    public int getTotalcon() {
        return totalcon;
    }

    public void setTotalcon(int totalcon) {
        this.totalcon = totalcon;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One company. select is local: the row's tick.
     */
    public static class DataBean {

        private String id;

        private String com_name;

        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCom_name() {
            return com_name;
        }

        public void setCom_name(String com_name) {
            this.com_name = com_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
