/*
 * Holds one circle entry as plain fields. It is Serializable, so any field added later must also
 * be serializable or marked transient.
 */
package net.galbemex.syy.bean;

import java.io.Serializable;

public class CircleVO implements Serializable{

	private int circle_id;
	
	private String name;
	
	private String last_post;
	
	/**
	 * The int fields stay 0 when never set. Their getters return the raw number and do no mapping
	 * to boolean.
	 */
	private int is_new;
	
	private String brief;

	private String icon;

	private int is_join;

	private int sys_default;

    public int getSys_default() {
        return sys_default;
    }

    public void setSys_default(int sys_default) {
        this.sys_default = sys_default;
    }

    public int getIs_join() {
		return is_join;
	}

	public void setIs_join(int is_join) {
		this.is_join = is_join;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getCircle_id() {
		return circle_id;
	}

	public void setCircle_id(int circle_id) {
		this.circle_id = circle_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLast_post() {
		return last_post;
	}

	public void setLast_post(String last_post) {
		this.last_post = last_post;
	}

	public int getIs_new() {
		return is_new;
	}

	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}
	
}
