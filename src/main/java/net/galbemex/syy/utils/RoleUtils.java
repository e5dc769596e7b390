/*
 * Treats the user as logged in only when a stored "curr_user" object exists and carries a
 * non-empty token.
 */
package net.galbemex.syy.utils;

import android.text.TextUtils;

import net.galbemex.syy.bean.UserVO;

public class RoleUtils {

    /**
     * 判断是否登录
     */
    public static boolean isLogin() {
        UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

}
