/*
 * Receives JPush broadcast intents and branches on the action string. It logs the extras for every
 * action. On a notification received, it posts two EventBus events if MainActivity.isForeground is
 * true. On a notification opened, it parses the extra JSON. Any exception thrown while handling is
 * caught and shown as a short toast, so a bad intent doesn't crash the receiver.
 */
package net.galbemex.syy.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import net.galbemex.syy.eventbus.MessageEvent;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过自定义广播接收器，实现自定义的推送
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // If the intent has no extras, bundle is null and printBundle throws, which ends in
            // the toast below.
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            // The constant is on the left of equals, so a null action falls through to the
            // unhandled branch instead of throwing.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt gives 0 when the key is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // Only notification receipt triggers the EventBus posts; custom messages are only
                // logged.
                processCustomMessage(context, bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // Missing or malformed extra JSON makes goActivity throw, and the catch below
                // turns that into a toast.
                goActivity(context, bundle);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // getMessage() can be null, giving the toast text "[MyReceiver] null".
            ToastUtils.shortToast(context, "[MyReceiver] " + e.getMessage());
        }

    }

    /**
     * JSONObject.getString throws if "type", "sys_type" or "type_id" is absent, so all three keys
     * must be present for this to return normally.
     */
    private void goActivity(Context context, Bundle bundle) throws Exception {
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        JSONObject jsonObject = new JSONObject(extra);
        String type = jsonObject.getString("type");//消息类型
        String sub_type = jsonObject.getString("sys_type");
        String type_id = jsonObject.getString("type_id");
        if ("3".equals(type)) {
        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Writes one line per bundle key. The two known non-String keys are read with
        // getInt/getBoolean, because getString returns null for values of another type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty extra adds no line; it only logs a note and moves to the next
                // key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each top-level JSON key gets its own line: an extra of {"type":"3"} gives
                    // "key:cn.jpush.android.EXTRA, value: [type - 3]".
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Bad JSON adds nothing for this key, and the loop carries on with the rest.
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    //用于自定义消息
    private void processCustomMessage(Context context, Bundle bundle) {
        // When the flag is false, nothing is posted and the notification has no effect here.
        if (MainActivity.isForeground) {
            MessageEvent messageEvent = new MessageEvent("ribaojike");
            EventBus.getDefault().post(messageEvent);
            MessageEvent messageEvent1 = new MessageEvent("todo");
            EventBus.getDefault().post(messageEvent1);
        }
    }

    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        try {
            JSONObject extrasJson = new JSONObject(extras);
            extrasJson.optString("myKey");
        } catch (Exception e) {
            // Any parse exception is logged under the tag "wlb", and the method returns without
            // doing anything more.
            Logger.e("wlb", "Unexpected: extras is not a valid json" + e);
            return;
        }
    }
}
