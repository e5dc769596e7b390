/*
 * Holds one map market point with plain accessors: an int id, a name, two type strings and a
 * latitude and longitude pair. It implements Serializable, so every field is a primitive or a
 * String.
 */
package net.galbemex.syy.bean;

import java.io.Serializable;

/**
 * A market point on the map.
 */
public class MarketVO implements Serializable {

    private int id;
    private String name;
    /**
     * type and p_type are free strings; nothing here checks their values.
     */
    private String type;
    private String p_type;
    /**
     * Degrees as doubles. An unset value reads 0.0, so a point missing coordinates lands at 0,0
     * unless callers filter it out.
     */
    private double latitude;
    private double longitude;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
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
