/*
 * Extends CommunityBean with the manager's nickname and uid, the member count and a follow flag,
 * and carries them through a Parcel. writeToParcel lets the parent write its fields first and then
 * appends these four. The Parcel constructor reads them back in the same order after
 * super(parcel), and CREATOR builds instances through that constructor.
 */
package net.galbemex.syy.module.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CommunityDetailBean extends CommunityBean {

    private String manager_nick;
    private int manager_uid;
    private int member_num;
    private int is_follow;

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getManager_nick() {
        return manager_nick;
    }

    public void setManager_nick(String manager_nick) {
        this.manager_nick = manager_nick;
    }

    public int getManager_uid() {
        return manager_uid;
    }

    public void setManager_uid(int manager_uid) {
        this.manager_uid = manager_uid;
    }

    public int getMember_num() {
        return member_num;
    }

    public void setMember_num(int member_num) {
        this.member_num = member_num;
    }

    /**
     * The four writes must match the reads in the Parcel constructor in order and type; moving one
     * would shift every later value read back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeString(this.manager_nick);
        parcel.writeInt(this.manager_uid);
        parcel.writeInt(this.member_num);
        parcel.writeInt(this.is_follow);
    }

    public CommunityDetailBean() {
    }

    /**
     * super(parcel) must run first because the parent's fields come before these four in the
     * stream.
     */
    protected CommunityDetailBean(Parcel parcel) {
        super(parcel);
        this.manager_nick = parcel.readString();
        this.manager_uid = parcel.readInt();
        this.member_num = parcel.readInt();
        this.is_follow = parcel.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when unparcelling, so it must stay
     * public, static and final.
     */
    public static final Parcelable.Creator<CommunityDetailBean> CREATOR = new Parcelable.Creator<CommunityDetailBean>() {
        @Override
        public CommunityDetailBean createFromParcel(Parcel source) {
            return new CommunityDetailBean(source);
        }

        @Override
        public CommunityDetailBean[] newArray(int size) {
            return new CommunityDetailBean[size];
        }
    };
}
