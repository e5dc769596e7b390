package net.galbemex.syy.base;

import net.galbemex.syy.http.HttpURL;

/**
 * 全局常量和运行时标记
 */
public class GlobalField {

    /** 微信开放平台 AppID（占位值，发布时换成正式的） */
    public static final String AppID = "wx0000000000000000";

    /** 分享图上的下载二维码 */
    public static final String qrcode = HttpURL.host("http://app.example/") + "qrcode.png";

    /** 红包活动是否开启，MainActivity 查到活动后置为 true */
    public static boolean isRedpacketDispaly = false;
}
