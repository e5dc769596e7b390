/*
 * Holds one area record as plain fields and derives map latitude and longitude from a single
 * comma-separated coordinate string. Both coordinate getters split that string independently, so a
 * format change must be made in both.
 */
package net.galbemex.syy.bean;

import android.text.TextUtils;

public class AreaVO {

	private String area_id;
	
	private String coordinate;
	
	private String title;
	
	private String new_cus_no;

	private String old_cus_no;

	private int level;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * Takes the part before the comma, so "30.5,120.2" gives 30.5. A null or empty string, or one
	 * that does not split into exactly two parts, such as "30.5" or "1,2,3", gives 0. A part that
	 * is not a number throws NumberFormatException.
	 */
	public Double getLatitude() {
		if(!TextUtils.isEmpty(coordinate)){
			String[] split = coordinate.split(",");
			if(split.length == 2){
                return Double.valueOf(split[0]);
            }
        }
		return 0d;
	}

    /**
     * Uses the same check as getLatitude but takes the second part, so "30.5,120.2" gives 120.2.
     */
    public Double getLongitude() {
        if(!TextUtils.isEmpty(coordinate)){
            String[] split = coordinate.split(",");
            if(split.length == 2){
                return Double.valueOf(split[1]);
            }
        }
        return 0d;
    }

	public String getNewcus_no() {
		return new_cus_no;
	}

	public void setNewcus_no(String new_cus_no) {
		this.new_cus_no = new_cus_no;
	}

	public String getOldcus_no() {
		return old_cus_no;
	}

	public void setOldcus_no(String old_cus_no) {
		this.old_cus_no = old_cus_no;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getCoordinate() {
		return coordinate;
	}

	public void setCoordinate(String coordinate) {
		this.coordinate = coordinate;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
}
