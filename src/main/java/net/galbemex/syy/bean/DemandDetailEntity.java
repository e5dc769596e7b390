/*
 * Holds one demand record as a three-level object tree: an outer envelope with an int status, a
 * detail string and a DataBean payload. The payload carries the demand's own fields plus a nested
 * CarinfoBean, a list of AlternativeCarBean and a Trailerinfo. Every member is a private field
 * behind a plain getter and setter, so values go in through the setters and come out through the
 * getters unchanged, with no validation, conversion or derived state. Nothing ties related fields
 * together, so a caller that changes an id or code must update any matching nested object or name
 * field itself.
 */
package net.galbemex.syy.bean;

import java.util.List;

/**
 * Envelope type. Its int status defaults to 0 until setStatus is called. It is a separate field
 * from the String status inside DataBean, and nothing here keeps the two consistent.
 */
public class DemandDetailEntity {
    private int status;
    /**
     * Free text beside the status code; it stays null when never set.
     */
    private String detail;
    /**
     * Starts as null and stays null until setData is called, so chaining getData().getId() on an
     * envelope without a payload throws NullPointerException.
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
     * Demand payload. Every scalar field is a String, including those that hold amounts, counts
     * and times, so callers parse them themselves and must handle null or non-numeric text. For
     * example, Integer.parseInt on an unset intention_car_num receives null and throws
     * NumberFormatException.
     */
    public static class DataBean {
        /**
         * id and no are two independent strings; neither is derived from the other, and setting
         * one leaves the other untouched.
         */
        private String id;
        private String no;
        private String user_id;
        private String follow_id;
        private String customer_id;
        private String group_id;
        private String company_id;
        /**
         * Holds the raw level value only; the readable label lives in intention_levelname and is
         * never filled in from this field.
         */
        private String intention_level; //意向等级
        private String buy_way;  //购买方式
        private String buy_type; //购买类型
        /**
         * Kept as text, so a value such as "12.5" reaches callers unparsed, and an empty or
         * non-numeric string is not rejected here.
         */
        private String offer_price;  //报价
        private String competitor_id; //竞品id
        private String intention_car_id; //意向车
        /**
         * A count stored as a String. Arithmetic on it needs parsing first, and the class puts no
         * lower bound on the value, so "0" or a negative number passes through as given.
         */
        private String intention_car_num; //意向车辆数量
        private String differentiation; //区别
        /**
         * This id string and the alternative_car list are independent fields. The class never
         * splits the string or checks it against the list, so a caller that needs both must set
         * both.
         */
        private String alternative_car_ids; //备选车
        /**
         * The trailer id and the trailerinfo object are set separately; changing this id does not
         * replace or clear trailerinfo.
         */
        private String trailer_id;  //挂车id
        private String trailer_buy_way; //挂车购买方式
        private String trailer_buy_type; //挂车购买类型
        /**
         * A money amount held as text, like offer_price; parsing, rounding and currency handling
         * all fall to the caller.
         */
        private String trailer_buy_money;  //挂车购买金额
        private String trailer_differentiation; //挂车区别
        /**
         * Distinct from the outer envelope's int status. This one is a String, so comparing it
         * needs equals on text, not == on a number.
         */
        private String status;  //状态
        /**
         * A flag held as text. The class fixes no set of allowed values, so callers must compare
         * against whatever strings the data carries and handle null.
         */
        private String is_check;
        /**
         * The time fields are plain strings with no enforced format. Comparing two of them orders
         * them by characters, not by time, unless every value shares one fixed-width layout.
         */
        private String yixiang_time;  //意向时间
        private String chengjiao_time;  //成交时间
        /**
         * Another text flag, kept alongside follow_time; nothing here requires follow_time to be
         * set when this flag is.
         */
        private String is_follow;  //是否跟进
        private String follow_time;  //跟进时间
        private String add_time;   //添加时间
        /**
         * Starts as null, so reading vehicle specs through getCarinfo needs a null check first.
         */
        private CarinfoBean carinfo;//跟进车信息
        /**
         * Starts as null, not as an empty list, so a for-each over getAlternative_car fails with
         * NullPointerException until a list is set.
         */
        private List<AlternativeCarBean> alternative_car;
        /**
         * Set independently of intention_level, so the name and the raw level can disagree unless
         * the caller sets both together.
         */
        private String intention_levelname;  //意向等级名称
        private String goal_industry; //目标行业
        /**
         * A colour for the demand itself; CarinfoBean has its own car_color field, and neither
         * value is copied into the other.
         */
        private String car_color; //车辆颜色
        /**
         * Starts as null and is not looked up from trailer_id; a caller must set it explicitly.
         */
        private Trailerinfo trailerinfo;
        private String buy_content;
        /**
         * A trailer quantity kept as text, next to trailer_buy_money; any unit-price arithmetic
         * must parse both values first.
         */
        private String trailer_buy_num;

        public String getTrailer_buy_num() {
            return trailer_buy_num;
        }

        public void setTrailer_buy_num(String trailer_buy_num) {
            this.trailer_buy_num = trailer_buy_num;
        }

        public String getIntention_levelname() {
            return intention_levelname;
        }

        public void setIntention_levelname(String intention_levelname) {
            this.intention_levelname = intention_levelname;
        }

        public String getGoal_industry() {
            return goal_industry;
        }

        public void setGoal_industry(String goal_industry) {
            this.goal_industry = goal_industry;
        }

        public String getCar_color() {
            return car_color;
        }

        public void setCar_color(String car_color) {
            this.car_color = car_color;
        }

        public Trailerinfo getTrailerinfo() {
            return trailerinfo;
        }

        public void setTrailerinfo(Trailerinfo trailerinfo) {
            this.trailerinfo = trailerinfo;
        }

        public String getBuy_content() {
            return buy_content;
        }

        public void setBuy_content(String buy_content) {
            this.buy_content = buy_content;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getFollow_id() {
            return follow_id;
        }

        public void setFollow_id(String follow_id) {
            this.follow_id = follow_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getCompany_id() {
            return company_id;
        }

        public void setCompany_id(String company_id) {
            this.company_id = company_id;
        }

        public String getIntention_level() {
            return intention_level;
        }

        public void setIntention_level(String intention_level) {
            this.intention_level = intention_level;
        }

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

        public String getOffer_price() {
            return offer_price;
        }

        public void setOffer_price(String offer_price) {
            this.offer_price = offer_price;
        }

        public String getCompetitor_id() {
            return competitor_id;
        }

        public void setCompetitor_id(String competitor_id) {
            this.competitor_id = competitor_id;
        }

        public String getIntention_car_id() {
            return intention_car_id;
        }

        public void setIntention_car_id(String intention_car_id) {
            this.intention_car_id = intention_car_id;
        }

        public String getIntention_car_num() {
            return intention_car_num;
        }

        public void setIntention_car_num(String intention_car_num) {
            this.intention_car_num = intention_car_num;
        }

        public String getDifferentiation() {
            return differentiation;
        }

        public void setDifferentiation(String differentiation) {
            this.differentiation = differentiation;
        }

        public String getAlternative_car_ids() {
            return alternative_car_ids;
        }

        public void setAlternative_car_ids(String alternative_car_ids) {
            this.alternative_car_ids = alternative_car_ids;
        }

        public String getTrailer_id() {
            return trailer_id;
        }

        public void setTrailer_id(String trailer_id) {
            this.trailer_id = trailer_id;
        }

        public String getTrailer_buy_way() {
            return trailer_buy_way;
        }

        public void setTrailer_buy_way(String trailer_buy_way) {
            this.trailer_buy_way = trailer_buy_way;
        }

        public String getTrailer_buy_type() {
            return trailer_buy_type;
        }

        public void setTrailer_buy_type(String trailer_buy_type) {
            this.trailer_buy_type = trailer_buy_type;
        }

        public String getTrailer_buy_money() {
            return trailer_buy_money;
        }

        public void setTrailer_buy_money(String trailer_buy_money) {
            this.trailer_buy_money = trailer_buy_money;
        }

        public String getTrailer_differentiation() {
            return trailer_differentiation;
        }

        public void setTrailer_differentiation(String trailer_differentiation) {
            this.trailer_differentiation = trailer_differentiation;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getIs_check() {
            return is_check;
        }

        public void setIs_check(String is_check) {
            this.is_check = is_check;
        }

        public String getYixiang_time() {
            return yixiang_time;
        }

        public void setYixiang_time(String yixiang_time) {
            this.yixiang_time = yixiang_time;
        }

        public String getChengjiao_time() {
            return chengjiao_time;
        }

        public void setChengjiao_time(String chengjiao_time) {
            this.chengjiao_time = chengjiao_time;
        }

        public String getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public String getFollow_time() {
            return follow_time;
        }

        public void setFollow_time(String follow_time) {
            this.follow_time = follow_time;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public CarinfoBean getCarinfo() {
            return carinfo;
        }

        public void setCarinfo(CarinfoBean carinfo) {
            this.carinfo = carinfo;
        }

        /**
         * Returns the stored list reference itself, so a caller that adds to or removes from the
         * result changes this object's state.
         */
        public List<AlternativeCarBean> getAlternative_car() {
            return alternative_car;
        }

        /**
         * Stores the caller's list reference as given, without copying it; later changes the
         * caller makes to that list show through getAlternative_car.
         */
        public void setAlternative_car(List<AlternativeCarBean> alternative_car) {
            this.alternative_car = alternative_car;
        }

        /**
         * Specification of the followed vehicle. Every field is a String behind a plain accessor
         * pair, so numeric specs such as price, wheel_base, car_weight or rear_axle_ratio arrive
         * as unparsed text and may be null.
         */
        public static class CarinfoBean {
            private String id;
            private String car_name;
            /**
             * A price as text, kept separate from the demand's offer_price; the class neither
             * compares the two nor computes a difference between them.
             */
            private String price;
            private String goal_brands;
            private String goal_strain;
            private String car_drive;
            private String engine_brand;
            private String engine_model;
            private String discharge;
            private String engine_power;
            private String transmission;
            private String transmission_type;
            private String rear_axle;
            private String rear_write;
            private String rear_axle_ratio;
            private String cab;
            /**
             * A yes/no style flag stored as a String with no fixed set of values, so treat null
             * and unknown text explicitly when branching on it.
             */
            private String is_air;
            private String wheel_base;
            private String leavel_number;
            private String capacity_tank;
            private String tyre;
            private String car_weight;
            private String goal_up;
            private String jacket_vender;
            private String car_length;
            private String choice_equip;
            /**
             * Held as raw text with no format check; whatever string was set is what getImg
             * returns.
             */
            private String img;
            /**
             * A String status for the vehicle record, separate from both the demand status and the
             * envelope's int status.
             */
            private String status;
            private String add_time;
            /**
             * Stored independently of the demand's company_id, so the two values are not
             * guaranteed to match.
             */
            private String company_id;
            /**
             * Its accessors appear first in the class, but field and method order changes no
             * behaviour here.
             */
            private String car_color;

            public String getCar_color() {
                return car_color;
            }

            public void setCar_color(String car_color) {
                this.car_color = car_color;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCar_name() {
                return car_name;
            }

            public void setCar_name(String car_name) {
                this.car_name = car_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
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

            public String getEngine_brand() {
                return engine_brand;
            }

            public void setEngine_brand(String engine_brand) {
                this.engine_brand = engine_brand;
            }

            public String getEngine_model() {
                return engine_model;
            }

            public void setEngine_model(String engine_model) {
                this.engine_model = engine_model;
            }

            public String getDischarge() {
                return discharge;
            }

            public void setDischarge(String discharge) {
                this.discharge = discharge;
            }

            public String getEngine_power() {
                return engine_power;
            }

            public void setEngine_power(String engine_power) {
                this.engine_power = engine_power;
            }

            public String getTransmission() {
                return transmission;
            }

            public void setTransmission(String transmission) {
                this.transmission = transmission;
            }

            public String getTransmission_type() {
                return transmission_type;
            }

            public void setTransmission_type(String transmission_type) {
                this.transmission_type = transmission_type;
            }

            public String getRear_axle() {
                return rear_axle;
            }

            public void setRear_axle(String rear_axle) {
                this.rear_axle = rear_axle;
            }

            public String getRear_write() {
                return rear_write;
            }

            public void setRear_write(String rear_write) {
                this.rear_write = rear_write;
            }

            public String getRear_axle_ratio() {
                return rear_axle_ratio;
            }

            public void setRear_axle_ratio(String rear_axle_ratio) {
                this.rear_axle_ratio = rear_axle_ratio;
            }

            public String getCab() {
                return cab;
            }

            public void setCab(String cab) {
                this.cab = cab;
            }

            public String getIs_air() {
                return is_air;
            }

            public void setIs_air(String is_air) {
                this.is_air = is_air;
            }

            public String getWheel_base() {
                return wheel_base;
            }

            public void setWheel_base(String wheel_base) {
                this.wheel_base = wheel_base;
            }

            public String getLeavel_number() {
                return leavel_number;
            }

            public void setLeavel_number(String leavel_number) {
                this.leavel_number = leavel_number;
            }

            public String getCapacity_tank() {
                return capacity_tank;
            }

            public void setCapacity_tank(String capacity_tank) {
                this.capacity_tank = capacity_tank;
            }

            public String getTyre() {
                return tyre;
            }

            public void setTyre(String tyre) {
                this.tyre = tyre;
            }

            public String getCar_weight() {
                return car_weight;
            }

            public void setCar_weight(String car_weight) {
                this.car_weight = car_weight;
            }

            public String getGoal_up() {
                return goal_up;
            }

            public void setGoal_up(String goal_up) {
                this.goal_up = goal_up;
            }

            public String getJacket_vender() {
                return jacket_vender;
            }

            public void setJacket_vender(String jacket_vender) {
                this.jacket_vender = jacket_vender;
            }

            public String getCar_length() {
                return car_length;
            }

            public void setCar_length(String car_length) {
                this.car_length = car_length;
            }

            public String getChoice_equip() {
                return choice_equip;
            }

            public void setChoice_equip(String choice_equip) {
                this.choice_equip = choice_equip;
            }

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }
        }

        /**
         * A short car summary holding only an id, a name and goal_brands. It shares field names
         * with CarinfoBean but not a type, so an instance of one cannot be passed where the other
         * is expected.
         */
        public static class AlternativeCarBean {
            private String id;
            private String car_name;
            private String goal_brands;

            public String getId() {
                return id;
            }

            public void setId(String id) {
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

        /**
         * Trailer details. vender_id and vender_name sit side by side, and nothing keeps the name
         * consistent with the id.
         */
        public static class Trailerinfo {

            private String company_id;
            private String id;
            /**
             * A version string kept as text; the class never parses it into numbers, so ordering
             * two versions by string comparison can misorder them.
             */
            private String version_no;
            private String vender_id;
            private String vender_name;
            private String trailer_type;
            private String outline;
            /**
             * A weight as text; its unit is not recorded anywhere in this class.
             */
            private String weight;
            /**
             * A creation time as a plain string, with the same ordering caveat as the demand's
             * time fields.
             */
            private String add_time;


            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getVersion_no() {
                return version_no;
            }

            public void setVersion_no(String version_no) {
                this.version_no = version_no;
            }

            public String getVender_id() {
                return vender_id;
            }

            public void setVender_id(String vender_id) {
                this.vender_id = vender_id;
            }

            public String getTrailer_type() {
                return trailer_type;
            }

            public void setTrailer_type(String trailer_type) {
                this.trailer_type = trailer_type;
            }

            public String getOutline() {
                return outline;
            }

            public void setOutline(String outline) {
                this.outline = outline;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getCompany_id() {
                return company_id;
            }

            public void setCompany_id(String company_id) {
                this.company_id = company_id;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getVender_name() {
                return vender_name;
            }

            public void setVender_name(String vender_name) {
                this.vender_name = vender_name;
            }
        }
    }
}
