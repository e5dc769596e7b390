/*
 * Holds the relative endpoint paths for login, screen lock, password reset and home-page calls,
 * plus a helper that chooses the server base address.
 */
package net.galbemex.syy.http;

/**
 * @description 接口url
 */

public class HttpURL {

    /** 固定地址的服务器：系统属性 syy.server（以 / 结尾）指向同一台服务器，没有时用给出的地址 */
    public static String host(String url) {
        // Returns the syy.server system property when it is set, otherwise the given url; for
        // example, with no property set, host("a/") returns "a/".
        return System.getProperty("syy.server", url);
    }

    /** 用户登录 */
    public final static String User_login = "site/login";
    /** 屏幕锁 */
    public final static String User_locksend = "site/locksend";
    /** 屏幕解锁 */
    public final static String User_unlock = "site/unlock";
    /** 退出登录 */
    public final static String User_logout = "site/logout";
    /** 忘记密码发送验证码 */
    public final static String User_pwd_forget = "getpass/send";
    /** 密码重置验证码校验 */
    public final static String User_pwd_check = "getpass/checkcode";
    /** 密码重置 */
    public final static String User_pwd_reset = "getpass/resetpass";

    /** 首页拓客接口 */
    public final static String Home_index = "sale/index";
    /** 客户申请登记 */
    public final static String Home_mycusadd = "sale/customer/mycusadd";
    /** 获取区域列表 */
    public final static String Home_area_list = "sale/area/list";

}
