/*
 * Runs a speech-to-text test screen in which one button toggles recording through an IflytekUtil.
 * The listener's callbacks update the hint and result text views and keep the isStart flag in step
 * with the recognizer. On start the screen also requests location and network-state permissions.
 * On API 23 and later it can show a dialog that asks for contact permissions. initIflytek runs
 * first in initView, so iflytekUtil already exists by the time the click handler or onDestroy uses
 * it.
 */
package net.galbemex.syy.test;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.listener.IIFlytekListener;
import net.galbemex.syy.utils.IflytekUtil;
import net.galbemex.syy.utils.PermissionCheckUtil;

public class WlbTestActivity extends BaseActivity{


    private IflytekUtil iflytekUtil;
    /**
     * True only after the listener reports speech in progress (UIChange state 0), and set back to
     * false by ReceiverMessage. The button reads it to choose between stopping and starting.
     */
    private boolean isStart = false;



    TextView tv_result;
    Button btn_ok;
    @Override
    protected int getLayout() {
        return R.layout.activity_test;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come before the click listener is set, because both the listener and onDestroy
        // dereference iflytekUtil.
        initIflytek();
        tv_result = (TextView)findViewById(R.id.tv_result);

        btn_ok=(Button)findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permission = new String[]{
                        Manifest.permission.RECORD_AUDIO};
                // Without microphone permission a tap only asks for it and returns, so the user
                // must tap again after granting to start recording.
                if (!PermissionCheckUtil.checkPermissions(mActivity, permission)) {
                    PermissionCheckUtil.requestPermissions(mActivity, permission, "麦克风权限");
                    return;
                } else {
                    // The listener sets isStart, not this handler. A second tap after
                    // startRecognize but before UIChange reports state 0 therefore calls
                    // startRecognize again instead of stopping.
                    if (isStart) {
                        //取消说话
                        iflytekUtil.stop();
                        textView(R.id.tv_voice_ok).setText("录音手动停止");
                    } else {
                        textView(R.id.tv_voice_ok).setText("开始录音");
                        iflytekUtil.startRecognize();
                    }

                }
            }
        });

        // Location and network-state permissions asked for on start.
        final String[] permission = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE
        };
        // The empty string passed as the last argument means no descriptive name accompanies this
        // request, unlike the microphone request.
        if (!PermissionCheckUtil.checkPermissions(mActivity, permission)) {
            PermissionCheckUtil.requestPermissions(mActivity, permission, "");
        }

        if (Build.VERSION.SDK_INT >= 23) {
            // The dialog appears only when both contact permissions are denied. If either one is
            // granted, the whole block is skipped.
            int readPermission1 = mActivity.checkSelfPermission(Manifest.permission.WRITE_CONTACTS);
            int readPermission2 = mActivity.checkSelfPermission(Manifest.permission.READ_CONTACTS);
            //如果有权限的话，不会弹出框了
            if (readPermission1 != PackageManager.PERMISSION_GRANTED
                    && readPermission2 != PackageManager.PERMISSION_GRANTED) {
                //弹出确认框，提醒用户

                new AlertDialog.Builder(mActivity).setMessage("您需要在设置里打开联系人权限")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                //进行6.0以上操作
                                if (Build.VERSION.SDK_INT >= 23) {
                                    // Request code 100 is handed back to the activity's
                                    // permission-result callback so the answer can be matched to
                                    // this request.
                                    requestPermissions(new String[]{
                                            Manifest.permission.READ_CONTACTS,
                                            Manifest.permission.WRITE_CONTACTS}, 100);
                                }

                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();

                return;

            }
        }

    }
    /**
     * Creates the recognizer helper and registers the callbacks that drive the screen's text views
     * and the isStart flag.
     */
    private void initIflytek(){
        iflytekUtil = new IflytekUtil(mActivity);
        iflytekUtil.setIIFlytekListener(new IIFlytekListener() {
            @Override
            public void ReceiverMessage(String message) {
                Log.i("wlb","录音结束："+message);
                isStart = false;
                // An empty or null result is shown as a hint that nothing was said rather than as
                // a blank result.
                if (TextUtils.isEmpty(message)) {
                    textView(R.id.tv_voice_result).setText("你好像没有说话！");
                } else {
                    textView(R.id.tv_voice_result).setText(message);
                }
            }

            @Override
            public void UIChange(int state) {
                // State 0 marks speech in progress. Any other state stops recognition and shows
                // the retry hint, and state 2 replaces that hint with the no-speech message.
                if (state == 0) {
                    textView(R.id.tv_voice_hint).setText("说话中");
                    isStart = true;
                } else {
                    //说完了或没说话了
                    iflytekUtil.stop();
                    textView(R.id.tv_voice_hint).setText("点击按钮重说");
                    if (state == 2) {
                        Log.e("wlb","你好像没有说话！");
                        textView(R.id.tv_voice_hint).setText("你好像没有说话！");
                    }
                }
            }

            @Override
            public void Volume(int num) {
                super.Volume(num);
            }
        });
    }

    private void loadData() {
        Map<String, Object> paraMap = new HashMap<>();
        paraMap.put("mobile", "");
        paraMap.put("password", "");
        Gson gson = new Gson();
        gson.toJson(paraMap);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer, which relies on initView having created it.
        iflytekUtil.onDestory();
    }
}
