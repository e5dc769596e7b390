/*
 * Shares a web page link to a WeChat chat through the WeChat Open SDK, or offers to download the
 * app when it is missing or too old. sendTextAndImg registers the app ID and then checks both
 * installation and the supported API level. It then either shows a yes/no dialog or sends a
 * webpage message to the chat scene. That message carries the caller's URL, title and description,
 * plus a thumbnail scaled from the launcher icon. buildTransaction supplies the time-stamped
 * transaction string the request carries.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.galbemex.syy.R;
import net.galbemex.syy.base.GlobalField;

/**
 * description:社交分享
 */

public class ShareUtil {

    /**分享文字和图片到微信**/
    public static void sendTextAndImg(final Context mContext, String webUrl, String title, String desc){
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, GlobalField.AppID, false);
        // The registration result is only logged, and the method goes on whether it is true or
        // false.
        boolean b = api.registerApp(GlobalField.AppID);
        LogUtils.error("wx", "registerApp = " + b);
        // If the app is not installed, or its supported API level is below this fixed threshold,
        // the method shows the download prompt and skips sharing.
        boolean flag = !api.isWXAppInstalled() || api.getWXAppSupportAPI() < 570425345; // 判断是否安装微信以及微信版本是否支持分享
        if (flag){ // 未安装微信或微信版本过低
            AlertUtils.alert(mContext, "您尚未安装微信，是否下载安装？", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dldir1.qq.com/weixin/android/weixin666android1300.apk"));
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when mContext is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }else {
            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = webUrl;
            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            mediaMessage.title = title;
            mediaMessage.description = desc;
            Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.ic_launcher);
            // A 150x150 scaled copy is made first, so the full-size icon bitmap can be recycled
            // right away; only the copy is used afterwards.
            Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
            bmp.recycle();
            mediaMessage.thumbData = BitmapUtil.bmpToByteArray(thumbBmp,true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = mediaMessage;
            req.scene = SendMessageToWX.Req.WXSceneSession; // 目前支持会话
            // sendReq hands the request to the WeChat app. Its boolean result is not checked, so
            // the caller learns nothing about whether the share went through.
            api.sendReq(req);
        }
    }

    private static String buildTransaction(String type){
        // Example: type "webpage" at a clock reading of 12345 ms gives "webpage12345"; a null type
        // gives just "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis() + "";
    }
}
