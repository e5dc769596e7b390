package net.galbemex.syy.bean;

import java.io.Serializable;

/**
 * Legacy map customer reply; status and detail come from BaseEntity. DataBean.ListBean is one
 * customer drawn on the map.
 */
public class MapUserEntity extends BaseEntity {

    public static class DataBean {

        /**
         * Serializable because map markers carry it in a Bundle. A latitude or longitude of 0
         * means the customer has no position. is_sub 0 marks the user's own customer.
         */
        public static class ListBean implements Serializable {

            private String id;

            private String customer_name;

            private String customer_status;

            private int is_sub;

            private double latitude;

            private double longitude;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            public String getCustomer_status() {
                return customer_status;
            }

            public void setCustomer_status(String customer_status) {
                this.customer_status = customer_status;
            }

            public int getIs_sub() {
                return is_sub;
            }

            public void setIs_sub(int is_sub) {
                this.is_sub = is_sub;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }
        }
    }
}
