/*
 * Models a response carrying an int status, a detail message and one DataBean record for a vehicle
 * purchase: customer, vehicle, payment, dates, insurance, transfer and approval fields. Almost
 * every DataBean value is kept as the String received, including ids, amounts, flags and times, so
 * any parsing, arithmetic or comparison happens in the caller. DataBean is a static nested class,
 * so it can be created and filled without an outer instance. getBaseimges is the only accessor
 * with logic: it substitutes a fixed upload address when no base is set.
 */
package net.galbemex.syy.bean;

import android.text.TextUtils;

import java.util.List;

public class DeliverEditEntity {
    /**
     * This is a plain int, so an absent status reads as 0. What each code means is not defined in
     * this class.
     */
    private int status;
    /**
     * This is the text that accompanies status, and it is null if never set.
     */
    private String detail;
    /**
     * This stays null until set, so callers must check it before reading any DataBean field.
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
     * Every field defaults to null, or 0 for the two ints, and each getter returns its field
     * unchanged except getBaseimges.
     */
    public static class DataBean {

        /**
         * This is read through getBaseimges, which never returns null or an empty string.
         */
        private String baseimges;
        /**
         * Ids are held as strings, so compare them with equals rather than ==, and parse them
         * before any numeric use.
         */
        private String id;
        private String intention_id;
        private String user_id;
        private String customer_id;  //客户id
        private String buy_content;  //购买意向描述
        /**
         * These are kept as raw strings. The allowed codes are not defined here, and the setters
         * do no validation.
         */
        private String show_type;
        private String buy_way;
        private String buy_type;
        private String car_id;
        private String goal_brands;
        private String goal_strain;
        private String goal_up;
        private String goal_industry;
        private String channel_id;//渠道id
        /**
         * Amounts and counts are strings too, and nothing here converts them. A null or empty
         * value must be handled before any parsing.
         */
        private String loan_amount;
        private String buy_num;
        private String deposit;//定金
        private String price;
        private String contract_img;
        /**
         * The time fields are strings in whatever format they arrive in. No order between booking,
         * leaving, pickup and billing times is enforced here.
         */
        private String destine_car_time;//约车时间
        private String leave_car_time;//离车时间
        private String get_car_time;//提车时间
        private String billing_time;//开票时间
        private String invoice_img;
        /**
         * These flags are strings, unlike is_check, which is an int. A check on them must
         * therefore compare text rather than numbers.
         */
        private String is_cards;
        private String is_buy_insurance;
        private String insurance_company_id;
        private String buy_insurance_time;
        private String get_cards_time;
        private String car_no;
        private String chassis_num;
        private String is_anchored_company;//锚定工商
        private String tran_company;//过户公司id
        /**
         * This status is a String and is distinct from the outer int status of the same name.
         * Nothing here keeps the two consistent.
         */
        private String status;
        private String customer_status;
        private String next_userid;//流转他人自己的id
        private String is_sms;
        private String add_time;
        private String check_uid;
        private String check_time;
        private String check_con;
        private String real_name;//提报人
        private String customer_name;//客户姓名
        private String intention_name;//意向名
        private String pid_name;//车型名
        /**
         * This is an int, so it reads as 0 when absent, unlike the string flags above.
         */
        private int is_check;//是否需要审核
        /**
         * The list is stored and returned by reference, so changes made through the getter's
         * result affect this object. It is null unless set.
         */
        private List<Adviser.DataBean> cc_ids;//抄送人
        private String trailer_buy_type;
        private String trailer_buy_way;
        private String customer_card;
        //客户类别
        private int customer_type;
        private String company_code;

        public String getCompany_code() {
            return company_code;
        }

        public void setCompany_code(String company_code) {
            this.company_code = company_code;
        }

        public int getCustomer_type() {
            return customer_type;
        }

        public void setCustomer_type(int customer_type) {
            this.customer_type = customer_type;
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

        public String getCustomer_card() {
            return customer_card;
        }

        public void setCustomer_card(String customer_card) {
            this.customer_card = customer_card;
        }

        /**
         * The backing field is declared just below the setter. It holds a name string that sits
         * alongside the tran_company id.
         */
        public String getTran_company_name() {
            return tran_company_name;
        }

        public void setTran_company_name(String tran_company_name) {
            this.tran_company_name = tran_company_name;
        }

        /**
         * This is paired with tran_company, which holds the id as a separate string.
         */
        private String tran_company_name;

        /**
         * Falls back to a fixed upload address when the field is null or has length 0, so callers
         * always get a non-empty base. TextUtils.isEmpty does not treat a whitespace-only value as
         * empty, so such a value is returned as is.
         */
        public String getBaseimges() {
            if (TextUtils.isEmpty(baseimges)) {
                return "http://203.0.113.10:88/web/upload/";
            }
            return baseimges;
        }

        /**
         * Setting null or "" here does not clear the base, because getBaseimges then returns the
         * fallback address.
         */
        public void setBaseimges(String baseimges) {
            this.baseimges = baseimges;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntention_id() {
            return intention_id;
        }

        public void setIntention_id(String intention_id) {
            this.intention_id = intention_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(String customer_id) {
            this.customer_id = customer_id;
        }

        public String getBuy_content() {
            return buy_content;
        }

        public void setBuy_content(String buy_content) {
            this.buy_content = buy_content;
        }

        public String getShow_type() {
            return show_type;
        }

        public void setShow_type(String show_type) {
            this.show_type = show_type;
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

        public String getCar_id() {
            return car_id;
        }

        public void setCar_id(String car_id) {
            this.car_id = car_id;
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

        public String getGoal_up() {
            return goal_up;
        }

        public void setGoal_up(String goal_up) {
            this.goal_up = goal_up;
        }

        public String getGoal_industry() {
            return goal_industry;
        }

        public void setGoal_industry(String goal_industry) {
            this.goal_industry = goal_industry;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        /**
         * Returned as the raw string. For example, "" comes back as "" and must be treated as no
         * amount before any Double.parseDouble call.
         */
        public String getLoan_amount() {
            return loan_amount;
        }

        public void setLoan_amount(String loan_amount) {
            this.loan_amount = loan_amount;
        }

        public String getBuy_num() {
            return buy_num;
        }

        public void setBuy_num(String buy_num) {
            this.buy_num = buy_num;
        }

        public String getDeposit() {
            return deposit;
        }

        public void setDeposit(String deposit) {
            this.deposit = deposit;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getContract_img() {
            return contract_img;
        }

        public void setContract_img(String contract_img) {
            this.contract_img = contract_img;
        }

        public String getDestine_car_time() {
            return destine_car_time;
        }

        public void setDestine_car_time(String destine_car_time) {
            this.destine_car_time = destine_car_time;
        }

        public String getLeave_car_time() {
            return leave_car_time;
        }

        public void setLeave_car_time(String leave_car_time) {
            this.leave_car_time = leave_car_time;
        }

        public String getGet_car_time() {
            return get_car_time;
        }

        public void setGet_car_time(String get_car_time) {
            this.get_car_time = get_car_time;
        }

        public String getBilling_time() {
            return billing_time;
        }

        public void setBilling_time(String billing_time) {
            this.billing_time = billing_time;
        }

        public String getInvoice_img() {
            return invoice_img;
        }

        public void setInvoice_img(String invoice_img) {
            this.invoice_img = invoice_img;
        }

        public String getIs_cards() {
            return is_cards;
        }

        public void setIs_cards(String is_cards) {
            this.is_cards = is_cards;
        }

        public String getIs_buy_insurance() {
            return is_buy_insurance;
        }

        public void setIs_buy_insurance(String is_buy_insurance) {
            this.is_buy_insurance = is_buy_insurance;
        }

        public String getInsurance_company_id() {
            return insurance_company_id;
        }

        public void setInsurance_company_id(String insurance_company_id) {
            this.insurance_company_id = insurance_company_id;
        }

        public String getBuy_insurance_time() {
            return buy_insurance_time;
        }

        public void setBuy_insurance_time(String buy_insurance_time) {
            this.buy_insurance_time = buy_insurance_time;
        }

        public String getGet_cards_time() {
            return get_cards_time;
        }

        public void setGet_cards_time(String get_cards_time) {
            this.get_cards_time = get_cards_time;
        }

        /**
         * This is kept as text, so letters and leading zeros survive unchanged.
         */
        public String getCar_no() {
            return car_no;
        }

        public void setCar_no(String car_no) {
            this.car_no = car_no;
        }

        /**
         * This is also text, so the value is returned exactly as set, with no case or length
         * normalisation.
         */
        public String getChassis_num() {
            return chassis_num;
        }

        public void setChassis_num(String chassis_num) {
            this.chassis_num = chassis_num;
        }

        public String getIs_anchored_company() {
            return is_anchored_company;
        }

        public void setIs_anchored_company(String is_anchored_company) {
            this.is_anchored_company = is_anchored_company;
        }

        public String getTran_company() {
            return tran_company;
        }

        public void setTran_company(String tran_company) {
            this.tran_company = tran_company;
        }

        /**
         * Returns the inner string status, not the int from DeliverEditEntity.getStatus.
         */
        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCustomer_status() {
            return customer_status;
        }

        public void setCustomer_status(String customer_status) {
            this.customer_status = customer_status;
        }

        public String getNext_userid() {
            return next_userid;
        }

        public void setNext_userid(String next_userid) {
            this.next_userid = next_userid;
        }

        public String getIs_sms() {
            return is_sms;
        }

        public void setIs_sms(String is_sms) {
            this.is_sms = is_sms;
        }

        /**
         * This is the raw string with no parsing, so a format change in the source reaches callers
         * unchanged.
         */
        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getCheck_uid() {
            return check_uid;
        }

        public void setCheck_uid(String check_uid) {
            this.check_uid = check_uid;
        }

        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public String getCheck_con() {
            return check_con;
        }

        public void setCheck_con(String check_con) {
            this.check_con = check_con;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getCustomer_name() {
            return customer_name;
        }

        public void setCustomer_name(String customer_name) {
            this.customer_name = customer_name;
        }

        public String getIntention_name() {
            return intention_name;
        }

        public void setIntention_name(String intention_name) {
            this.intention_name = intention_name;
        }

        public String getPid_name() {
            return pid_name;
        }

        public void setPid_name(String pid_name) {
            this.pid_name = pid_name;
        }

        /**
         * Returns 0 when the field was never filled, which cannot be told apart from an explicit
         * 0.
         */
        public int getIs_check() {
            return is_check;
        }

        public void setIs_check(int is_check) {
            this.is_check = is_check;
        }


        public List<Adviser.DataBean> getCc_ids() {
            return cc_ids;
        }

        /**
         * Stores the caller's list itself, so later changes to that list are visible through
         * getCc_ids.
         */
        public void setCc_ids(List<Adviser.DataBean> cc_ids) {
            this.cc_ids = cc_ids;
        }
    }
}
