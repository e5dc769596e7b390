/*
 * Wraps a reply whose data object is one UserVO; null when absent.
 */
package net.galbemex.syy.bean;

public class UserEntity extends HttpBaseBean {

    private UserVO data;

    public UserVO getData() {
        return data;
    }

    public void setData(UserVO data) {
        this.data = data;
    }
}
