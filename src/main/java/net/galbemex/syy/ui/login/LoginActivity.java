/*
 * Drives login by phone number and SMS code, with a WeChat authorization request as another way
 * in. The code button checks the phone field and asks the login service for an SMS code, then runs
 * a 60-second countdown on that button. The confirm button checks phone and code and posts them
 * with a device id. On success it stores the returned user in preferences and in App, finishes,
 * and queries the red-packet mission list. onResume may submit the same login on its own and
 * requests storage permissions whenever they are missing, and Back always opens MainActivity.
 */
package net.galbemex.syy.ui.login;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BasePermissionsActivity;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CodeLoginEntity;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.bean.OpenRedPackRespBean;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.DialogUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.utils.ValidateUtil;
import net.galbemex.syy.widget.ClearEditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录页面
 */
public class LoginActivity extends BasePermissionsActivity {

    /**
     * Countdown for the code button; it is non-null only while a 60-second run is active, and
     * onDestroy cancels it so no tick touches a destroyed view.
     */
    private CountDownTimer countDowntimer;
    @BindView(R.id.et_username)
    ClearEditText etUsername;
    @BindView(R.id.et_code)
    ClearEditText etCode;
    @BindView(R.id.tv_code)
    TextView tvCode;
    /**
     * 是否可见
     */
    private boolean isVisible = false;
    /**
     * Sent as the "type" parameter of the SMS-code request; nothing in this class changes it from
     * 1.
     */
    private int type = 1;
    /**
     * WeChat API handle, created again on each WeChat button press by initWeixin.
     */
    private IWXAPI api;
    /**
     * Created on first use by createRedPacketService; initRedPacketMission builds its own local
     * instance instead.
     */
    private RedPacketService redPacketService;

    @Override
    protected int getLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // An optional message from whoever started this screen is shown once as a toast.
        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            ToastUtils.shortToast(mActivity, hint);
        }

        // The uidCode extra is shown and persisted under the key "uidCode" each time the screen is
        // created.
        String uidCode = getIntent().getStringExtra("uidCode");
        ToastUtils.longToast(mActivity, uidCode);
        SharePreferenceUtils.saveString("uidCode", uidCode);
    }

    @Override
    protected void initData() {
        UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved user is read again on every resume, so a login stored under curr_user while
        // away is seen on return.
        UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (user != null) {
            // A type-2 user with a token counts as signed in and is sent on through onBackPressed,
            // which opens MainActivity. For example, type 2 with a token goes to MainActivity,
            // while type 1 falls through to the auto-login branch.
            if (user.getType() == 2 && !TextUtils.isEmpty(user.getToken())) {
                onBackPressed();
            } else if (SharePreferenceUtils.getIntValue("is_first", 0) == 1 && !TextUtils.isEmpty(user.getPhone()) && !TextUtils.isEmpty(user.getPwd())) {
                // getLoginParams reads the on-screen fields, not the stored phone or pwd. It returns
                // null if either field fails validation.
                Map<String, String> params = getLoginParams();
                if (null != params) {
                    doSubmit(params);
                }
            }
        }
        // The permission set depends on whether a user is saved: with one, the phone field is
        // prefilled and only storage access is asked for; with none, READ_PHONE_STATE is added.
        if (null != user) {
            initUser(user);
            String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};

            // requestPermission runs only when a listed permission is missing; both sets use
            // request code 1, and permissionSuccess just defers to the base class.
            if (!PermissionCheckUtil.checkPermissions(mActivity, PERMISSIONS)) {//请求权限


                requestPermission(PERMISSIONS, 1);

            }
        } else {

            String[] PERMISSIONS_YY = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

            if (!PermissionCheckUtil.checkPermissions(mActivity, PERMISSIONS_YY)) {//请求权限

                requestPermission(PERMISSIONS_YY, 1);

            }
        }
    }

    @Override
    public void permissionSuccess(int requestCode) {
        super.permissionSuccess(requestCode);
    }

    /**
     * Prefills only the phone field; the code must be typed each time.
     */
    private void initUser(UserVO user) {
        etUsername.setText(user.getPhone());
    }

    /**
     * One click handler for four views, chosen by view id; tv_right skips login and opens
     * MainActivity without finishing this screen.
     */
    @OnClick({R.id.iv_weixin, R.id.tv_code, R.id.tv_ok, R.id.tv_right})
    public void onClickSelect(View view) {
        Map<String, String> params = null;
        switch (view.getId()) {
            case R.id.tv_ok:
                params = getLoginParams();
                if (null != params) {
                    doSubmit(params);
                }
                break;
            case R.id.iv_weixin:
                initWeixin();
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.tv_code:
                getValidCode();
                break;
        }
    }

    private void initWeixin() {
        // The API object is created and registered with GlobalField.AppID again on each press; the
        // boolean results are only logged.
        api = WXAPIFactory.createWXAPI(mActivity, GlobalField.AppID, false);
        // send oauth request
        boolean is = api.registerApp(GlobalField.AppID);
        LogUtils.error("wx", "registerApp = " + is);
        // 微信已安装且版本支持登录
        boolean isWXAppInstalledAndSupported = (api.isWXAppInstalled()
                && api.getWXAppSupportAPI() >= 570425345);
        // Login goes ahead only when the app is installed and its reported API level reaches the
        // fixed threshold; otherwise a dialog offers a download, and the second button just
        // dismisses.
        if (!isWXAppInstalledAndSupported) {

            AlertUtils.alert(mActivity, "您尚未安装微信，是否下载安装？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String url = "http://dldir1.qq.com/weixin/android/weixin666android1300.apk";
                    // ACTION_VIEW on the URL hands the download to whichever app handles it, and
                    // the NEW_TASK flag starts that app in its own task.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

        } else {
            // The auth request asks for the userinfo scope with a fixed state string; sendReq only
            // dispatches it, and nothing in this class receives the reply.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sss";
            boolean is2 = api.sendReq(req);
            LogUtils.error("wx", "api.sendReq = " + is2);
        }
    }

    /**
     * 获得验证码
     */
    @SuppressLint("NewApi")
    private void getValidCode() {
        // Returns early when the phone field fails validation; getMapParams has already set the
        // field error for a malformed number.
        Map<String, String> params = getMapParams();
        if (null == params) {
            return;
        }
        params.put("type", type + "");
        // Either onCompleted or onError ends the stream, and both dismiss this progress dialog.
        ProgressUtils.showProgress(mActivity, "");
        // The request runs on the io scheduler, and the callbacks come back on the main thread so
        // they can change views.
        RetrofitUtils.getInstance().getLoginService().getVerifySMS(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        ToastUtils.shortToast(mActivity, "验证码发送失败，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Status 0 means the code was sent; any other status only shows the
                        // server's detail text, and the button stays clickable.
                        if (baseEntity.getStatus() == 0) {
                            // The timer is built and started only while the field is null. onFinish
                            // clears it, so a later successful request restarts the countdown.
                            if (null == countDowntimer) {
                                // 60000 ms in total with 1000 ms ticks, and the label shows whole
                                // seconds left: 59999 ms left gives 59999/1000 = 59, shown as
                                // "59s".
                                countDowntimer = new CountDownTimer(60000L, 1000L) {

                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // Ticks keep firing until cancel, so view updates are
                                        // skipped once the activity is finishing.
                                        if (!mActivity.isFinishing()) {
                                            tvCode.setText((millisUntilFinished / 1000) + "s");
                                            tvCode.setTextColor(getResources().getColor(R.color.text_liver));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        countDowntimer = null;
                                        if (!mActivity.isFinishing()) {
                                            tvCode.setText("获取验证码");
                                            tvCode.setTextColor(getResources().getColor(R.color.text_liver));
                                            tvCode.setEnabled(true);
                                        }
                                    }
                                };
                                countDowntimer.start();
                                // Disabling the button right after starting blocks a second
                                // request until onFinish enables it again.
                                tvCode.setEnabled(false);

                            }
                            ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        } else {
                            ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        }
                    }
                });
    }

    /**
     * Builds the SMS request map holding only "mobile"; it returns null, not an empty map, when
     * validation fails, and the caller then stops.
     */
    private Map<String, String> getMapParams() {
        String phone = etUsername.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        if (!ValidateUtil.verifyEditText(etUsername)) {
            return null;
        }

        // A malformed number focuses the field and shows an inline error rather than a toast.
        if (!ValidateUtil.isCellPhone(phone)) {
            etUsername.requestFocus();
            etUsername.setError("手机号格式有误");
            return null;
        }

        params.put("mobile", phone);
        return params;
    }


    /**
     * Looks the fields up by id rather than through the bound members; it returns null on any
     * validation failure, so onResume and the confirm button both skip submitting.
     */
    private Map<String, String> getLoginParams() {
        EditText etUser = editText(R.id.et_username);
        EditText etValid = editText(R.id.et_code);
        if (!ValidateUtil.verifyEditText(etUser) || !ValidateUtil.verifyEditText(etValid)) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", etUser.getText().toString().trim());
        String checkCode = etValid.getText().toString().trim();
        // The code must be 4 to 6 characters after trimming: "123" and "1234567" are rejected with
        // a toast, and "12345" passes.
        if (checkCode.length() < 4 || checkCode.length() > 6) {
            ToastUtils.shortToast(mActivity, "请输入长度4~6位的验证码");
            return null;
        }
        params.put("check_code", checkCode);
        // client_type is fixed at 1 and device_id comes from App.getAndroidId, sent alongside
        // mobile and check_code.
        params.put("client_type", "1");
        params.put("device_id", App.getInstance().getAndroidId());
        return params;
    }

    @Override
    public void onBackPressed() {
        // Back always starts MainActivity; super is not called, so this activity is not finished
        // here.
        startActivity(new Intent(this, MainActivity.class));
    }

    /**
     * 提交
     */
    private void doSubmit(Map<String, String> params) {
        // Used by both the confirm button and the auto-login path in onResume.
        ProgressUtils.showProgress(mActivity, "提交中...");
        RetrofitUtils.getInstance().getLoginService().codeLogin(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CodeLoginEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        ToastUtils.shortToast(mActivity, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(CodeLoginEntity codeLoginEntity) {
                        // The server message is shown whatever the code; only code 0 with a
                        // non-null nested user counts as success.
                        ToastUtils.shortToast(mActivity, codeLoginEntity.getMessage());
                        if (codeLoginEntity.getCode() == 0) {
                            UserVO user = codeLoginEntity.getData().getData();
                            if (null != user) {
                                // The phone comes from the field, not the response, and type 1
                                // marks a code login, which the type-2 shortcut in onResume does
                                // not match.
                                user.setPhone(etUsername.getText().toString().trim());
                                user.setType(1);
                                SharePreferenceUtils.saveInt("login_type", 1);//验证码登陆方式
                                SharePreferenceUtils.setObject("curr_user", user);
                                // An isNewUser value of 1 is saved as true under IS_FIRST, and any
                                // other value as false.
                                boolean isFirst = user.getIsNewUser() == 1;
                                SPUtils.getInstance().put("IS_FIRST", isFirst);
                                App.setUser(user);
                                // RESULT_OK tells a caller that started this screen for a result
                                // that login succeeded; the mission query starts after finish has
                                // been called.
                                setResult(Activity.RESULT_OK);
                                finish();
                                initRedPacketMission();
                            }
                        }
                    }
                });
    }

    /**
     * Creates the red-packet service once and reuses it on later calls.
     */
    private void createRedPacketService() {
        if (redPacketService == null)
            redPacketService = RetrofitUtils.getInstance().getRedPackService();
    }

    private void openRedPacket() {
        createRedPacketService();
        redPacketService.openRedPack()
                .compose(NetUtils.getTransformer(LoginActivity.this))
                .subscribe(new Subscriber<OpenRedPackRespBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(OpenRedPackRespBean respBean) {
                        // A nonzero code shows the message and stops. On success a first dialog
                        // appears on the current top activity, and tapping its iv_open view swaps
                        // it for a second dialog showing the amount.
                        if (respBean.getCode() != 0) {
                            com.blankj.utilcode.util.ToastUtils.showShort(respBean.getMessage());
                            return;
                        }

                        // The dialog goes on the top activity because this one called finish
                        // before the chain began.
                        Dialog dialog = DialogUtils.getHomeRedPacketDialog(ActivityUtils.getTopActivity());
                        dialog.findViewById(R.id.iv_open).setOnClickListener(view -> {
                            dialog.dismiss();
                            DialogUtils.getHomeRedPacketOpenDialog(ActivityUtils.getTopActivity(), respBean.getRedPackAmount()).show();
                        });
                        dialog.show();
                    }
                });
    }

    private void initRedPacketMission() {
        // Builds a local service rather than using the field; the query runs only when
        // RoleUtils.isLogin returns true.
        RedPacketService redPacketService = RetrofitUtils.getInstance().getRedPackService();

        if (RoleUtils.isLogin()) {
            redPacketService.getMissionList()
                    .compose(NetUtils.getTransformer(LoginActivity.this))
                    .subscribe(new Subscriber<MissionListRespBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            // String.valueOf turns a null message into "null" so the log call
                            // still gets a string.
                            Log.e(this.getClass().getSimpleName(), String.valueOf(throwable.getMessage()));
                        }

                        @Override
                        public void onNext(MissionListRespBean respBean) {
                            // A hasRedPacket value of 1 leads on to openRedPacket; any other value
                            // ends the flow.
                            if (respBean.getHasRedPacket() == 1) {
                               openRedPacket();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from reaching views after the
        // activity is gone; super runs last.
        if (countDowntimer != null) {
            countDowntimer.cancel();
            countDowntimer = null;
        }
        super.onDestroy();
    }
}
