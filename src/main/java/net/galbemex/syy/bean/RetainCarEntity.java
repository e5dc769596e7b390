/*
 * Holds a list response: an int status, a message, a count kept as a string, and a list of
 * DataBean rows, each with an optional nested CarInfoBean. Besides the parsed fields, each row
 * carries two local flags, for selection and for editing, that only their setters change.
 * isSelect() reports false for any row whose deal_id is "1", whatever was stored, so such rows
 * never read as selected.
 */
package net.galbemex.syy.bean;

import java.util.List;

public class RetainCarEntity {

    /**
     * status : 0
     * detail : 查询成功
     * totalcon : 9
     * data : [{"id":"90","deal_id":"0","goal_brands":"","goal_strain":"招聘","new_add":"1","show_type":"0","status":"0","car_info":{"car_name":"","goal_brands":"重汽","goal_strain":"平板","trailer_type":"0","buy_type":"","buy_way":""}}]
     */

    private int status;
    private String detail;
    /**
     * Kept as text, "9" in the sample, and separate from data.size(); nothing here checks that the
     * two agree.
     */
    private String totalcon;
    /**
     * Null when the response has no data array; null and an empty list differ for callers that
     * iterate it.
     */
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

    /**
     * Row class; its status is a String and is not the same field as the envelope's int status.
     */
    public static class DataBean {
        /**
         * id : 90
         * deal_id : 0
         * goal_brands :
         * goal_strain : 招聘
         * new_add : 1
         * show_type : 0
         * status : 0
         * car_info : {"car_name":"","goal_brands":"重汽","goal_strain":"平板","trailer_type":"0","buy_type":"","buy_way":""}
         */

        private String id;
        private String deal_id;
        private String goal_brands;
        private String goal_strain;
        private String new_add;
        private String show_type;
        private String status;
        /**
         * Null when a row has no car_info, so a chain like getCar_info().getGoal_brands() needs a
         * null check first.
         */
        private CarInfoBean car_info;

        /**
         * Local flag absent from the response and false by default; read it through isSelect(),
         * which can override it.
         */
        private boolean isSelect;
        private boolean isEdit;//是否处于编辑状态

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public boolean isEdit() {
            return isEdit;
        }

        public void setEdit(boolean edit) {
            isEdit = edit;
        }

        /**
         * The deal_id check runs on every read, so a row with deal_id "1" and the flag set to true
         * reports false, while a row with deal_id "0" reports the stored flag. Calling equals on
         * the constant also copes with a null deal_id.
         */
        public boolean isSelect() {
            //deal_id是1时禁止勾选
            if ("1".equals(deal_id))
                return false;

            return isSelect;
        }

        /**
         * Stores the flag without any check, because the deal_id rule applies only on read; the
         * field itself can therefore be true for a blocked row.
         */
        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getDeal_id() {
            return deal_id;
        }

        public void setDeal_id(String deal_id) {
            this.deal_id = deal_id;
        }

        public String getGoal_brands() {
            return goal_brands;
        }

        public void setGoal_brands(String goal_brands) {
            this.goal_brands = goal_brands;
        }

        public String getGoal_strain() {
            return goal_strain;
        }

        public void setGoal_strain(String goal_strain) {
            this.goal_strain = goal_strain;
        }

        public String getNew_add() {
            return new_add;
        }

        public void setNew_add(String new_add) {
            this.new_add = new_add;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public CarInfoBean getCar_info() {
            return car_info;
        }

        public void setCar_info(CarInfoBean car_info) {
            this.car_info = car_info;
        }

        /**
         * Has its own goal_brands and goal_strain, separate from the row fields of the same names;
         * in the sample the row's goal_brands is empty while this one is filled.
         */
        public static class CarInfoBean {
            /**
             * car_name :
             * goal_brands : 重汽
             * goal_strain : 平板
             * trailer_type : 0
             * buy_type :
             * buy_way :
             */

            private String car_name;
            private String goal_brands;
            private String goal_strain;
            private String trailer_type;
            private String buy_type;
            private String buy_way;

            public String getBuy_way() {
                return buy_way;
            }

            public void setBuy_way(String buy_way) {
                this.buy_way = buy_way;
            }

            public String getBuy_type() {
                return buy_type;
            }

            public void setBuy_type(String buy_type) {
                this.buy_type = buy_type;
            }

            public String getCar_name() {
                return car_name;
            }

            public void setCar_name(String car_name) {
                this.car_name = car_name;
            }

            public String getGoal_brands() {
                return goal_brands;
            }

            public void setGoal_brands(String goal_brands) {
                this.goal_brands = goal_brands;
            }

            public String getGoal_strain() {
                return goal_strain;
            }

            public void setGoal_strain(String goal_strain) {
                this.goal_strain = goal_strain;
            }

            public String getTrailer_type() {
                return trailer_type;
            }

            public void setTrailer_type(String trailer_type) {
                this.trailer_type = trailer_type;
            }
        }
    }
}
