/*
 * Wraps a reply whose data array holds UserVO records; null, not empty, when absent.
 */
package net.galbemex.syy.bean;

import java.util.List;

public class UserListEntity extends HttpBaseBean {

    private List<UserVO> data;

    public List<UserVO> getData() {
        return data;
    }

    public void setData(List<UserVO> data) {
        this.data = data;
    }
}
