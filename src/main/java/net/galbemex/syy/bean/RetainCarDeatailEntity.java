/*
 * Holds one parsed detail response: an int status, a message text and a single DataBean record
 * whose values are all kept as strings. DataBean is a plain holder with one getter and setter pair
 * per field and no logic, so each value comes back exactly as it was set, and null for anything
 * never set. The sample in the comment above the fields shows the response keys that the field
 * names mirror, with ids and times written as quoted numbers.
 */
package net.galbemex.syy.bean;

/**
 * The top-level status is an int, while every value inside data is a String, so callers comparing
 * ids, counts or times must parse them first.
 */
public class RetainCarDeatailEntity {

    /**
     * status : 0
     * detail : 查询成功
     * data : {"id":"66","customer_id":"124","num":"2","goal_brands":"","car_drive":"","engine_power":"","car_no":"","buy_time":0,"affiliated_companyid":"","buy_channel":"","buy_reason":"","car_maintain":"","parking_place":"","goal_industry":"","transportation_route":"","Traffic":"","resource_info":"用车信息","goods":"","driver":"","month_price":"","oil_wear":"","oneway_transport":"","monthly_attendance":"","car_weight":"","add_time":"1523611622","ignore_change":"1","maintained":"1","customer_name":"","goal_strain":"平板"}
     */

    private int status;
    /**
     * Message text from the response; the sample carries a query-success message here, and nothing
     * in this class checks it against status.
     */
    private String detail;
    /**
     * A single record rather than a list; it stays null when the response has no data object, so
     * callers of getData() must check it before reading any field.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Every field is a String, numeric-looking ones included, such as id "66" and num "2". The
     * sample sends many of them as empty strings, which are not the same as null, so emptiness
     * checks need to cover both cases.
     */
    public static class DataBean {
        /**
         * id : 66
         * customer_id : 124
         * num : 2
         * goal_brands :
         * car_drive :
         * engine_power :
         * car_no :
         * buy_time : 0
         * affiliated_companyid :
         * buy_channel :
         * buy_reason :
         * car_maintain :
         * parking_place :
         * goal_industry :
         * transportation_route :
         * Traffic :
         * resource_info : 用车信息
         * goods :
         * driver :
         * month_price :
         * oil_wear :
         * oneway_transport :
         * monthly_attendance :
         * car_weight :
         * add_time : 1523611622
         * ignore_change : 1
         * maintained : 1
         * customer_name :
         * goal_strain : 平板
         */

        private String id;
        /**
         * Kept as text such as "124", so compare it with equals rather than ==.
         */
        private String customer_id;
        private String num;
        private String goal_brands;
        private String car_drive;
        private String engine_power;
        private String car_no;
        /**
         * The sample shows this key as a bare 0 rather than a quoted value, yet the field is a
         * String like all the others.
         */
        private String buy_time;
        private String affiliated_companyid;
        private String buy_channel;
        private String buy_reason;
        private String car_maintain;
        private String parking_place;
        private String goal_industry;
        private String transportation_route;
        /**
         * Capitalized, unlike every other field, to match the capitalized key in the sample
         * response.
         */
        private String Traffic;
        private String resource_info;
        private String goods;
        private String driver;
        private String month_price;
        private String oil_wear;
        private String oneway_transport;
        private String monthly_attendance;
        private String car_weight;
        private String add_time;
        /**
         * Carries "1" in the sample; nothing in this class limits it to particular values, so any
         * string is accepted.
         */
        private String ignore_change;
        private String maintained;
        private String customer_name;
        private String goal_strain;

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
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

        public String getCar_drive() {
            return car_drive;
        }

        public void setCar_drive(String car_drive) {
            this.car_drive = car_drive;
        }

        public String getEngine_power() {
            return engine_power;
        }

        public void setEngine_power(String engine_power) {
            this.engine_power = engine_power;
        }

        public String getCar_no() {
            return car_no;
        }

        public void setCar_no(String car_no) {
            this.car_no = car_no;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public void setBuy_time(String buy_time) {
            this.buy_time = buy_time;
        }

        public String getAffiliated_companyid() {
            return affiliated_companyid;
        }

        public void setAffiliated_companyid(String affiliated_companyid) {
            this.affiliated_companyid = affiliated_companyid;
        }

        public String getBuy_channel() {
            return buy_channel;
        }

        public void setBuy_channel(String buy_channel) {
            this.buy_channel = buy_channel;
        }

        public String getBuy_reason() {
            return buy_reason;
        }

        public void setBuy_reason(String buy_reason) {
            this.buy_reason = buy_reason;
        }

        public String getCar_maintain() {
            return car_maintain;
        }

        public void setCar_maintain(String car_maintain) {
            this.car_maintain = car_maintain;
        }

        public String getParking_place() {
            return parking_place;
        }

        public void setParking_place(String parking_place) {
            this.parking_place = parking_place;
        }

        public String getGoal_industry() {
            return goal_industry;
        }

        public void setGoal_industry(String goal_industry) {
            this.goal_industry = goal_industry;
        }

        public String getTransportation_route() {
            return transportation_route;
        }

        public void setTransportation_route(String transportation_route) {
            this.transportation_route = transportation_route;
        }

        public String getTraffic() {
            return Traffic;
        }

        /**
         * Assigns the capitalized field without this. because the lowercase parameter does not
         * shadow it; a parameter named Traffic would shadow the field and turn this line into a
         * self-assignment.
         */
        public void setTraffic(String traffic) {
            Traffic = traffic;
        }

        public String getResource_info() {
            return resource_info;
        }

        public void setResource_info(String resource_info) {
            this.resource_info = resource_info;
        }

        public String getGoods() {
            return goods;
        }

        public void setGoods(String goods) {
            this.goods = goods;
        }

        public String getDriver() {
            return driver;
        }

        public void setDriver(String driver) {
            this.driver = driver;
        }

        public String getMonth_price() {
            return month_price;
        }

        public void setMonth_price(String month_price) {
            this.month_price = month_price;
        }

        public String getOil_wear() {
            return oil_wear;
        }

        public void setOil_wear(String oil_wear) {
            this.oil_wear = oil_wear;
        }

        public String getOneway_transport() {
            return oneway_transport;
        }

        public void setOneway_transport(String oneway_transport) {
            this.oneway_transport = oneway_transport;
        }

        public String getMonthly_attendance() {
            return monthly_attendance;
        }

        public void setMonthly_attendance(String monthly_attendance) {
            this.monthly_attendance = monthly_attendance;
        }

        public String getCar_weight() {
            return car_weight;
        }

        public void setCar_weight(String car_weight) {
            this.car_weight = car_weight;
        }

        /**
         * Returns the raw text, "2" in the sample; Integer.parseInt throws on an empty string or
         * null, so guard the value before parsing it.
         */
        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        /**
         * Returned as text, "1523611622" in the sample; parse it only after checking it is
         * non-empty.
         */
        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getIgnore_change() {
            return ignore_change;
        }

        public void setIgnore_change(String ignore_change) {
            this.ignore_change = ignore_change;
        }

        public String getMaintained() {
            return maintained;
        }

        public void setMaintained(String maintained) {
            this.maintained = maintained;
        }
    }
}
