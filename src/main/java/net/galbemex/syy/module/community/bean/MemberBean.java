package net.galbemex.syy.module.community.bean;

/**
 * A community member or a friend that may be invited. check is local: the row's tick state.
 */
public class MemberBean {

    private int uid;
    private String nick;
    private String avatar;
    private boolean check;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
