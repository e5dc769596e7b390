/*
 * Holds one community record and can be flattened into a Parcel and rebuilt from one, so it can
 * travel inside an Intent. writeToParcel and the Parcel constructor must list the same fields in
 * the same order, and CREATOR is the entry point Android uses to rebuild the object.
 */
package net.galbemex.syy.module.community.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One community. status is its review state: 0 rejected, 1 approved (it can be opened), 2 under
 * review. highlight 1 shows the "精品" badge. Parcelable because CommunityDetailBean is passed in
 * an Intent.
 */
public class CommunityBean implements Parcelable {

    private int circle_id;
    private String name;
    private String brief;
    private String icon;
    private int status;
    private int highlight;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is the format: the Parcel constructor reads the same six values in the same
        // order. A new field must go into both at the same position, or every later read is
        // shifted; writing highlight before status, for instance, would silently swap the two
        // ints.
        parcel.writeInt(this.circle_id);
        // writeString accepts null and readString then returns null, so null strings survive the
        // round trip.
        parcel.writeString(this.name);
        parcel.writeString(this.brief);
        parcel.writeString(this.icon);
        parcel.writeInt(this.status);
        parcel.writeInt(this.highlight);
    }

    /**
     * Leaves the strings null and the ints 0 until the setters run.
     */
    public CommunityBean() {
    }

    protected CommunityBean(Parcel parcel) {
        // Same order as writeToParcel.
        this.circle_id = parcel.readInt();
        this.name = parcel.readString();
        this.brief = parcel.readString();
        this.icon = parcel.readString();
        this.status = parcel.readInt();
        this.highlight = parcel.readInt();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Android looks this field up by the exact name CREATOR when rebuilding the object; renaming
     * or removing it breaks unparceling.
     */
    public static final Parcelable.Creator<CommunityBean> CREATOR = new Parcelable.Creator<CommunityBean>() {
        @Override
        public CommunityBean createFromParcel(Parcel source) {
            return new CommunityBean(source);
        }

        @Override
        public CommunityBean[] newArray(int size) {
            // Only allocates the array; its slots stay null until filled.
            return new CommunityBean[size];
        }
    };
}
