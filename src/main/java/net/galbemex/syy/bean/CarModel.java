/*
 * List of car models on the older BaseEntity reply, which supplies status and detail. data holds
 * one DataBean per model.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * Legacy car model list reply. Its caller takes status 1 as success.
 */
public class CarModel extends BaseEntity {

    /**
     * Null when not set, so check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * A numeric id here, unlike the string id of AttachComEntity's companies.
         */
        private int id;

        private String car_name;

        private String goal_brands;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }
}
