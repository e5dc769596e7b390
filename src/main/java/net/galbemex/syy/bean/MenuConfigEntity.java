/*
 * Holds a configuration response: a status code, a detail string and a DataBean whose fields are
 * each a list of id and name option entries (ModelVO). Callers read a list through its getter, or
 * through one of the getStr helpers, which turn each entry into a "name|id" string in list order.
 * getStrModelVO does the same for any list passed to it. getGoal_strain is the one getter that
 * changes state: it drops the first entry named "半挂" from the stored list before returning it, so
 * the removal persists for every later reader. Setters keep the list reference they are given, so
 * later edits by the caller are seen here and the reverse.
 */
package net.galbemex.syy.bean;

import java.util.List;

public class MenuConfigEntity{

    private int status;
    private String detail;
    /**
     * Null until setData is called; the getStr helpers live on DataBean, so callers must check
     * this first.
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
     * Each field is one option category as labelled beside it; every field has a getter returning
     * the stored list itself and a setter replacing it, and a few also have a getStr variant. Any
     * list never set stays null.
     */
    public static class DataBean {
        private List<ModelVO> customer_type;//客户类型
        private List<ModelVO> source_id;//客户来源
        private List<ModelVO> customer_level;//客户等级
        private List<ModelVO> intention_level;//意向级别
        private List<ModelVO> old_visit_set;//老车回访事项集合
        private List<ModelVO> cus_status;//客户当前状态
        private List<ModelVO> cus_pool;//客户所在池
        private List<ModelVO> visit_type;//回访方式
        private List<ModelVO> follow_status;//跟进状态
        private List<ModelVO> cusdeal_status;//最终处理状态
        private List<ModelVO> buy_way;//购车方式
        private List<ModelVO> buy_type;//公司配置购车类型
        private List<ModelVO> goal_brands;//意向品牌
        private List<ModelVO> goal_strain;//意向车系
        private List<ModelVO> car_drive;//驱动形式
        private List<ModelVO> buy_channel;//购车区域
        private List<ModelVO> buy_reason;//购车原因
        private List<ModelVO> car_maintain;//保养情况
        private List<ModelVO> Traffic;//交通方式
        private List<ModelVO> resource_info;//二级信息
        private List<ModelVO> driver;//车辆用途
        private List<ModelVO> engine_brand;//发动机型号
        private List<ModelVO> discharge;//排放类型
        private List<ModelVO> transmission;//变速箱形式
        private List<ModelVO> rear_axle;//主减形式
        private List<ModelVO> goal_up;//主营业务
        private List<ModelVO> goal_industry;//核心行业
        /**
         * Unlabelled category with only a plain getter and setter.
         */
        private List<ModelVO> fail_reason;
        private List<ModelVO> show_type;//显示类型
        private List<ModelVO> channel_id;//渠道ID
        private List<ModelVO> is_cards;//是否换证
        private List<ModelVO> is_buy_insurance;//是否购买保险
        private List<ModelVO> is_anchored_company;//是否挂靠公司
        private List<ModelVO> trailer_type;//挂车类型
        private List<ModelVO> market_information_type;//市场信息类型
        private List<ModelVO> market_information_message;//市场信息反馈
        /**
         * Unlabelled category; besides its getter and setter it has getStrBuy_content.
         */
        private List<ModelVO> buy_content;
        private List<ModelVO> insurance_company;//保险公司

        public List<ModelVO> getCustomer_type() {
            return customer_type;
        }

        public void setCustomer_type(List<ModelVO> customer_type) {
            this.customer_type = customer_type;
        }

        public List<ModelVO> getSource_id() {
            return source_id;
        }

        /**
         * Builds one "name|id" string per source_id entry in list order, so an entry named A with
         * id 7 becomes "A|7". The list must have been set: a null list throws NullPointerException
         * at size(), while an empty list gives an empty array. A null name shows up as the text
         * null, since string concatenation turns null into "null".
         */
        public String[] getStrSource_id() {
            String[] fruits = new String[source_id.size()];
            for (int i = 0; i < source_id.size(); i++) {
                fruits[i] = source_id.get(i).getName()+"|"+source_id.get(i).getId() ;
            }
            return fruits;
        }

        public void setSource_id(List<ModelVO> source_id) {
            this.source_id = source_id;
        }

        public List<ModelVO> getCustomer_level() {
            return customer_level;
        }

        public void setCustomer_level(List<ModelVO> customer_level) {
            this.customer_level = customer_level;
        }

        public List<ModelVO> getIntention_level() {
            return intention_level;
        }

        public void setIntention_level(List<ModelVO> intention_level) {
            this.intention_level = intention_level;
        }

        public List<ModelVO> getOld_visit_set() {
            return old_visit_set;
        }

        public void setOld_visit_set(List<ModelVO> old_visit_set) {
            this.old_visit_set = old_visit_set;
        }

        public List<ModelVO> getCus_status() {
            return cus_status;
        }

        public void setCus_status(List<ModelVO> cus_status) {
            this.cus_status = cus_status;
        }

        public List<ModelVO> getCus_pool() {
            return cus_pool;
        }

        public void setCus_pool(List<ModelVO> cus_pool) {
            this.cus_pool = cus_pool;
        }

        public List<ModelVO> getVisit_type() {
            return visit_type;
        }

        public void setVisit_type(List<ModelVO> visit_type) {
            this.visit_type = visit_type;
        }

        public List<ModelVO> getFollow_status() {
            return follow_status;
        }

        public void setFollow_status(List<ModelVO> follow_status) {
            this.follow_status = follow_status;
        }

        public List<ModelVO> getCusdeal_status() {
            return cusdeal_status;
        }

        public void setCusdeal_status(List<ModelVO> cusdeal_status) {
            this.cusdeal_status = cusdeal_status;
        }

        public List<ModelVO> getBuy_way() {
            return buy_way;
        }

        public void setBuy_way(List<ModelVO> buy_way) {
            this.buy_way = buy_way;
        }

        public List<ModelVO> getBuy_type() {
            return buy_type;
        }

        public void setBuy_type(List<ModelVO> buy_type) {
            this.buy_type = buy_type;
        }

        public List<ModelVO> getGoal_brands() {
            return goal_brands;
        }

        /**
         * Same "name|id" flattening as getStrSource_id, applied to goal_brands, with the same null
         * rule.
         */
        public String[] getStrGoal_brands() {
            String[] fruits = new String[goal_brands.size()];
            for (int i = 0; i < goal_brands.size(); i++) {
                fruits[i] = goal_brands.get(i).getName()+"|"+goal_brands.get(i).getId() ;
            }
            return fruits;
        }

        public void setGoal_brands(List<ModelVO> goal_brands) {
            this.goal_brands = goal_brands;
        }

        public List<ModelVO> getGoal_strain() {
            // Looks for the first entry whose name equals "半挂"; the constant is on the left of
            // equals, so entries with a null name are passed over instead of throwing. A null
            // goal_strain throws NullPointerException when the loop starts.
            for (ModelVO backVO : goal_strain) {
                if ("半挂".equals(backVO.getName())) {
                    // The break right after this removal ends the for-each at once, which matters
                    // because going on iterating after a remove makes the usual list iterators
                    // throw ConcurrentModificationException. The change is made to the stored list
                    // itself, so a later call removes nothing unless a further "半挂" entry remains.
                    // The list must support remove, or UnsupportedOperationException is thrown.
                    goal_strain.remove(backVO);
                    break;
                }
            }
            return goal_strain;
        }

        public void setGoal_strain(List<ModelVO> goal_strain) {
            this.goal_strain = goal_strain;
        }

        public List<ModelVO> getCar_drive() {
            return car_drive;
        }

        public void setCar_drive(List<ModelVO> car_drive) {
            this.car_drive = car_drive;
        }

        public List<ModelVO> getBuy_channel() {
            return buy_channel;
        }

        public void setBuy_channel(List<ModelVO> buy_channel) {
            this.buy_channel = buy_channel;
        }

        public List<ModelVO> getBuy_reason() {
            return buy_reason;
        }

        public void setBuy_reason(List<ModelVO> buy_reason) {
            this.buy_reason = buy_reason;
        }

        public List<ModelVO> getCar_maintain() {
            return car_maintain;
        }

        public void setCar_maintain(List<ModelVO> car_maintain) {
            this.car_maintain = car_maintain;
        }

        public List<ModelVO> getTraffic() {
            return Traffic;
        }

        public void setTraffic(List<ModelVO> traffic) {
            // The field name is capitalised, so it does not clash with the parameter traffic and
            // needs no this.
            Traffic = traffic;
        }

        public List<ModelVO> getResource_info() {
            return resource_info;
        }

        public void setResource_info(List<ModelVO> resource_info) {
            this.resource_info = resource_info;
        }

        public List<ModelVO> getDriver() {
            return driver;
        }

        public void setDriver(List<ModelVO> driver) {
            this.driver = driver;
        }

        public List<ModelVO> getEngine_brand() {
            return engine_brand;
        }

        /**
         * Same flattening for engine_brand; throws NullPointerException if engine_brand was never
         * set.
         */
        public String[] getStrEngine_brand() {
            String[] fruits = new String[engine_brand.size()];
            for (int i = 0; i < engine_brand.size(); i++) {
                fruits[i] = engine_brand.get(i).getName()+"|"+engine_brand.get(i).getId() ;
            }
            return fruits;
        }

        public void setEngine_brand(List<ModelVO> engine_brand) {
            this.engine_brand = engine_brand;
        }

        public List<ModelVO> getDischarge() {
            return discharge;
        }

        public void setDischarge(List<ModelVO> discharge) {
            this.discharge = discharge;
        }

        public List<ModelVO> getTransmission() {
            return transmission;
        }

        public void setTransmission(List<ModelVO> transmission) {
            this.transmission = transmission;
        }

        public List<ModelVO> getRear_axle() {
            return rear_axle;
        }

        public void setRear_axle(List<ModelVO> rear_axle) {
            this.rear_axle = rear_axle;
        }

        public List<ModelVO> getGoal_up() {
            return goal_up;
        }

        /**
         * Same flattening for goal_up, with the same null rule.
         */
        public String[] getStrGoal_up() {
            String[] fruits = new String[goal_up.size()];
            for (int i = 0; i < goal_up.size(); i++) {
                fruits[i] = goal_up.get(i).getName()+"|"+goal_up.get(i).getId() ;
            }
            return fruits;
        }

        public void setGoal_up(List<ModelVO> goal_up) {
            this.goal_up = goal_up;
        }

        public List<ModelVO> getGoal_industry() {
            return goal_industry;
        }

        /**
         * Same flattening for goal_industry, with the same null rule.
         */
        public String[] getStrGoal_industry() {
            String[] fruits = new String[goal_industry.size()];
            for (int i = 0; i < goal_industry.size(); i++) {
                fruits[i] = goal_industry.get(i).getName()+"|"+goal_industry.get(i).getId() ;
            }
            return fruits;
        }

        public void setGoal_industry(List<ModelVO> goal_industry) {
            this.goal_industry = goal_industry;
        }

        public List<ModelVO> getFail_reason() {
            return fail_reason;
        }

        public void setFail_reason(List<ModelVO> fail_reason) {
            this.fail_reason = fail_reason;
        }

        public List<ModelVO> getShow_type() {
            return show_type;
        }

        public void setShow_type(List<ModelVO> show_type) {
            this.show_type = show_type;
        }

        public List<ModelVO> getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(List<ModelVO> channel_id) {
            this.channel_id = channel_id;
        }

        public List<ModelVO> getIs_cards() {
            return is_cards;
        }

        public void setIs_cards(List<ModelVO> is_cards) {
            this.is_cards = is_cards;
        }

        public List<ModelVO> getIs_buy_insurance() {
            return is_buy_insurance;
        }

        public void setIs_buy_insurance(List<ModelVO> is_buy_insurance) {
            this.is_buy_insurance = is_buy_insurance;
        }

        public List<ModelVO> getIs_anchored_company() {
            return is_anchored_company;
        }

        public void setIs_anchored_company(List<ModelVO> is_anchored_company) {
            this.is_anchored_company = is_anchored_company;
        }

        public List<ModelVO> getTrailer_type() {
            return trailer_type;
        }

        public void setTrailer_type(List<ModelVO> trailer_type) {
            this.trailer_type = trailer_type;
        }

        public List<ModelVO> getMarket_information_type() {
            return market_information_type;
        }

        public void setMarket_information_type(List<ModelVO> market_information_type) {
            this.market_information_type = market_information_type;
        }

        public List<ModelVO> getMarket_information_message() {
            return market_information_message;
        }

        public void setMarket_information_message(List<ModelVO> market_information_message) {
            this.market_information_message = market_information_message;
        }

        public List<ModelVO> getBuy_content() {
            return buy_content;
        }

        /**
         * Same flattening for buy_content, with the same null rule.
         */
        public String[] getStrBuy_content() {
            String[] fruits = new String[buy_content.size()];
            for (int i = 0; i < buy_content.size(); i++) {
                fruits[i] = buy_content.get(i).getName()+"|"+buy_content.get(i).getId() ;
            }
            return fruits;
        }

        public void setBuy_content(List<ModelVO> buy_content) {
            this.buy_content = buy_content;
        }

        public List<ModelVO> getInsurance_company() {
            return insurance_company;
        }

        public void setInsurance_company(List<ModelVO> insurance_company) {
            this.insurance_company = insurance_company;
        }

        /**
         * A single option: an int id and a name, left at 0 and null when not set.
         */
        public static class ModelVO {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
    /**
     * General form of the getStr helpers for any list of ModelVO. It sits on the outer class but
     * reads no instance state, so the result depends only on the argument. For example, entries
     * (X, 1) and (Y, 2) give ["X|1", "Y|2"]. A null argument throws NullPointerException.
     */
    public String[] getStrModelVO(List<DataBean.ModelVO> modelVOS) {
        String[] fruits = new String[modelVOS.size()];
        for (int i = 0; i < modelVOS.size(); i++) {
            fruits[i] = modelVOS.get(i).getName()+"|"+modelVOS.get(i).getId();
        }
        return fruits;
    }
}
