/*
 * Response wrapper from BaseBean whose data holds the MomentBean rows; data stays null until set.
 */
package net.galbemex.syy.module.community.bean;

import java.util.List;

import net.galbemex.syy.bean.BaseBean;

public class CommunityListBean extends BaseBean {
    private List<MomentBean> data;

    public List<MomentBean> getData() {
        return data;
    }

    public void setData(List<MomentBean> data) {
        this.data = data;
    }
}
