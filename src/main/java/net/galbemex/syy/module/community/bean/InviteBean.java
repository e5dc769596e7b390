/*
 * Carries one invitation as four plain fields, each read and written only through its matching
 * getter and setter, with no checks or conversion of values.
 */
package net.galbemex.syy.module.community.bean;

/**
 * A pending invitation to join a community; invite_by is the inviter's nick.
 */
public class InviteBean {

    /**
     * Id of the community the invitation is for; as an int it reads 0 until its setter fills it.
     */
    private int circle_id;
    private String name;
    private String icon;
    private String invite_by;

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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getInvite_by() {
        return invite_by;
    }

    public void setInvite_by(String invite_by) {
        this.invite_by = invite_by;
    }
}
