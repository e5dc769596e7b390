/*
 * Carries one position check-in record. The location arrives as a single coordinate string, and
 * getLatitude and getLongitude split it on each call instead of storing numbers.
 */
package net.galbemex.syy.bean;

import android.text.TextUtils;

/**
 * 位置签到详情
 */

public class PositionCheckVO {
    private String customer_name;//客户名
    private int id;
    /**
     * Expected as "first,second" with exactly one comma; getLatitude reads the first part and
     * getLongitude the second.
     */
    private String coordinate;

    private String address;//地址：
    private String times;//时间：
    private String remark;//备注
    private String img;//图片
    private String baseImges;


    /**
     * Getter and setter named Imges read and write the img field.
     */
    public String getImges() {
        return img;
    }
    public void setImges(String imges) {
        this.img = imges;
    }

    public String getBaseImges() {
        return baseImges;
    }
    public void setBaseImges(String baseImges) {
        this.baseImges = baseImges;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public Double getLatitude() {
        // Example: "30.5,120.1" splits into two parts and returns 30.5. A null or empty string, or
        // one that splits into any other number of parts, returns 0.0. A part that is not a number
        // makes Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(coordinate)) {
            String[] split = coordinate.split(",");
            if (split.length==2) {
                return Double.valueOf(split[0]);
            }
        }
        return 0.0;
    }

    public Double getLongitude() {
        // Same parsing as getLatitude but returns the second part, so "30.5,120.1" gives 120.1.
        if (!TextUtils.isEmpty(coordinate)) {
            String[] split = coordinate.split(",");
            if (split.length==2) {
                return Double.valueOf(split[1]);
            }
        }
        return 0.0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(String coordinate) {
        this.coordinate = coordinate;
    }


}
