/*
 * Carries one user's profile and counters from the server, plus fields the app fills itself, in
 * one Serializable object that can be written out whole. A copy freshly parsed from a reply has
 * phone and pwd null and type 0 until the app sets them again. Getter names follow the field
 * names, so most keep the snake_case of the keys.
 */
package net.galbemex.syy.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A user as the server returns it; also the "curr_user" object kept in SharedPreferences.
 * phone, pwd and type (1 code login, 2 WeChat) are only set locally.
 */
public class UserVO implements Serializable {

    /**
     * uid is a String, not a number, so compare it with equals rather than ==.
     */
    private String uid;
    private String token;
    private String nick;
    private String avatar;
    private String signature;
    /**
     * The counters are ints that stay 0 when the reply omits them.
     */
    private int fans_num;
    private int follow_num;
    private int dynamics_num;
    private int new_msg;
    /**
     * is_follow and status are filled separately; status carries the four-way relation noted
     * beside it.
     */
    private int is_follow;
    private int status;//关注关系 0 无 1 已关注 2 被关注 3 互相关注
    /**
     * Without this annotation Gson would look for a key named isNewUser and leave the field 0; it
     * maps the reply's is_new_user onto the camelCase field.
     */
    @SerializedName("is_new_user")
    private int isNewUser;

    private String phone;
    private String pwd;
    /**
     * Defaults to 0, neither of the two login kinds, until the app sets it.
     */
    private int type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getFans_num() {
        return fans_num;
    }

    public void setFans_num(int fans_num) {
        this.fans_num = fans_num;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getDynamics_num() {
        return dynamics_num;
    }

    public void setDynamics_num(int dynamics_num) {
        this.dynamics_num = dynamics_num;
    }

    public int getNew_msg() {
        return new_msg;
    }

    public void setNew_msg(int new_msg) {
        this.new_msg = new_msg;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(int isNewUser) {
        this.isNewUser = isNewUser;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
