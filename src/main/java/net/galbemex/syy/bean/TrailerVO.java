/*
 * Holds one trailer record as strings, plus a local selection flag that the sample response does
 * not include. It implements Serializable, so an instance can travel as an Intent or Bundle extra;
 * every field is a String or a boolean, and both of those serialize.
 */
package net.galbemex.syy.bean;

import java.io.Serializable;

/**
 * @Description: 车型
 */
public class TrailerVO implements Serializable {

    /**
     * id : 2
     * version_no : 2.0
     * vender_id : 1
     * trailer_type : 平板
     * outline : 48
     * weight : 55
     * company_id : 126
     * add_time : 1523587860
     */

    private String vender_name;
    private String id;
    private String version_no;
    private String vender_id;
    private String trailer_type;
    /**
     * Numeric-looking values such as "48" here and "55" for weight are kept as text and must be
     * parsed before any arithmetic.
     */
    private String outline;
    private String weight;
    private String company_id;
    private String add_time;

    /**
     * Not transient, so it is serialized with the other fields and a copy passed through an Intent
     * keeps its selection state.
     */
    private boolean isSelect;

    public String getVender_name() {
        return vender_name;
    }

    public void setVender_name(String vender_name) {
        this.vender_name = vender_name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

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
}
