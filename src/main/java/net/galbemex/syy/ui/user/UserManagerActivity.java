/*
 * Shows and changes which accounts the signed-in user has linked: a phone number, a WeChat login
 * and an Alipay account. Each onResume sends two requests: loadData fills the phone and WeChat
 * flags held in wx and mobile, and checkBindAlipay fills the Alipay label and isBind. Taps on the
 * three rows go through onClick, which sends a logged-out user to LoginActivity and otherwise
 * starts the matching flow. Alipay binding runs as a chain: the input dialog stores mAlipayAccount
 * and calls getAuthInfo, whose result goes to alipayAuth, whose auth code goes to bindAlipay.
 * Requests run on the io scheduler and deliver results on the main thread, where the views are
 * updated.
 */
package net.galbemex.syy.ui.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.alipay.AlipayUtil;
import net.galbemex.syy.alipay.AuthResult;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.bean.AlipayBean;
import net.galbemex.syy.bean.BaseBean;
import net.galbemex.syy.bean.BaseVO;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.login.ValidCodeActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.MD5;
import net.galbemex.syy.utils.PopupWindowUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.widget.PupWndPwd;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "UserManagerActivity";

    @BindView(R.id.tv_alipay_account) TextView tvAlipayAccount;
    @BindView(R.id.ll_bind_alipay) LinearLayout llBindAlipay;
    @BindView(R.id.tv_to_bind_alipay) TextView tvToBindAlipay;
    @BindView(R.id.tv_b_phone) TextView tv_b_phone;
    @BindView(R.id.tv_b_wx) TextView tv_b_wx;
    @BindView(R.id.ll_b_wx) LinearLayout ll_b_wx;
    @BindView(R.id.ll_b_phone) LinearLayout ll_b_phone;

    /**
     * Bind flags filled by loadData, where 1 means bound. They stay -1 until a response with code
     * 0 arrives, or when a key is missing from it, so onClick treats both as unbound before the
     * first load.
     */
    private int wx = -1, mobile = -1;



    private IWXAPI api;
    /**
     * Set by checkBindAlipay from the home-page response and by bindAlipay after a successful
     * bind.
     */
    private boolean isBind = false;
    /**
     * Account typed in the Alipay dialog. alipayAuth reads it later to pass to bindAlipay, and a
     * successful bind replaces it with the server's value.
     */
    private String mAlipayAccount = "";
    /**
     * Created lazily by createService, and each method that uses this field calls createService
     * first.
     */
    private RedPacketService mService;

    /**
     * Red packet count taken from the home-page response in checkBindAlipay.
     */
    private int preNum;

    @Override
    protected int getLayout() {
        return R.layout.activity_user_manager;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("账号管理");
    }

    @Override
    protected void onResume() {
        // Both requests run again each time the screen returns to the front, such as after the
        // screens opened by onClick, so the labels follow binds made there.
        super.onResume();
        loadData();
        checkBindAlipay();
    }

    @OnClick({R.id.ll_bind_alipay, R.id.ll_b_wx, R.id.ll_b_phone})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_b_phone:
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {

                    // A value of 1 means the phone is already bound, so the tap does nothing. Any
                    // other value, including -1 before loadData finishes, opens ValidCodeActivity.
                    if(mobile!=1){
                        startActivity(new Intent(mActivity,ValidCodeActivity.class));
                    }


                }

                break;
            case R.id.ll_b_wx:
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // Same rule for WeChat: only a value other than 1 starts the auth request.
                    if(wx!=1){
                        initWeixin();
                    }

                }
                break;
            case R.id.ll_bind_alipay:
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mActivity, LoginActivity.class));
                } else {
                    // The Alipay row has no bound check, so the dialog opens even when isBind is
                    // true.
                    createInputAlipayAccountDialog().show();
                }

                break;
        }
    }

    private Dialog createInputAlipayAccountDialog() {
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_input_alipay_account);
        ImageView ivClose = (ImageView) dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
        });
        EditText etAccount = (EditText) dialog.findViewById(R.id.et_input_account);
        Button button = (Button) dialog.findViewById(R.id.btn_confirm);
        View vEditBg = (View) dialog.findViewById(R.id.v_et_bg);
        TextView tvConfirmTips = (TextView) dialog.findViewById(R.id.tv_confirm_tips);
        vEditBg.setVisibility(View.VISIBLE);
        tvConfirmTips.setVisibility(View.GONE);

        // Two-step confirm. The first press locks the input and shows the tips view in place of
        // the edit background. The second press starts authorization and closes the dialog.
        button.setOnClickListener(new View.OnClickListener() {
            // Each dialog gets its own listener, so every new dialog starts at the first step.
            private boolean isFirst = true;

            @Override
            public void onClick(View v) {
                if (isFirst) {
                    etAccount.setEnabled(false);
                    etAccount.clearFocus();
                    vEditBg.setVisibility(View.GONE);
                    tvConfirmTips.setVisibility(View.VISIBLE);
                    isFirst = false;
                } else {
                    // getAuthInfo returns before its request finishes, and its onNext is delivered
                    // on the main thread, which is still running this handler. So the next line
                    // sets mAlipayAccount before alipayAuth can read it.
                    getAuthInfo();
                    mAlipayAccount = etAccount.getText().toString();
                    dialog.dismiss();
                }
            }
        });
        return dialog;
    }

    /**
     * Sends the Alipay auth code and the typed account to the server. Only a response code of 0
     * updates the label, colour and isBind. Other codes and errors leave the views unchanged, and
     * errors are only logged.
     */
    private void bindAlipay(String authCode,String account) {
        createService();
        ProgressUtils.showProgress(this, "");
        mService.bindAlipay(authCode,account).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getCode() == 0) {
                            isBind = true;
                            // The account shown is the one the server returns, not the text typed
                            // in the dialog.
                            mAlipayAccount = baseBean.getAlipayAccount();
                            tvAlipayAccount.setText(mAlipayAccount);
                            tvToBindAlipay.setText("已绑定");
                            tvToBindAlipay.setTextColor(getResources().getColor(R.color.holo_red));
                            ToastUtils.showShort("绑定成功");
                        }
                    }
                });
    }

    /**
     * Fetches the signed authorization string from the server and passes it to alipayAuth. The
     * progress dialog is hidden in onCompleted, which can run before the Alipay step has finished.
     */
    private void getAuthInfo() {
        createService();
        ProgressUtils.showProgress(this, "");
        mService.getAuthInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AlipayBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(AlipayBean alipayBean) {
                        alipayAuth(alipayBean.getData().getStr());
                    }
                });
    }

    /**
     * 支付宝授权
     *
     * @param authInfo
     */
    private void alipayAuth(final String authInfo) {
        // Only onNext continues the chain. Errors and completion are ignored, so a failed or
        // cancelled authorization ends the flow without a message.
        AlipayUtil.auth2(this, authInfo).subscribe(new Observer<AuthResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(AuthResult authResult) {
                bindAlipay(authResult.getAuthCode(), mAlipayAccount);
            }
        });
    }

    /**
     * Lazy init keeps one service instance for the life of the activity.
     */
    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * Reads the Alipay bind state from the home-page request for the user saved under "curr_user".
     * A non-empty alipay id counts as bound. Without a saved user the screen shows a toast and
     * closes before any request is sent.
     */
    private void checkBindAlipay() {
        createService();
        UserVO userVO = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (userVO == null) {
            ToastUtils.showShort("出现异常");
            finish();
            return;
        }
        ProgressUtils.showProgress(this, "");
        mService.getHomePage(userVO.getUid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        preNum = homePageBean.getRedPackNum();
                        // For example, an id of "" or null gives isBind false, which clears the
                        // account text and shows the grey unbound label.
                        isBind = !TextUtils.isEmpty(homePageBean.getAlipayId());
                        if (isBind) {
                            tvAlipayAccount.setText(homePageBean.getAlipayAccount());
                            tvToBindAlipay.setText("已绑定");
                            tvToBindAlipay.setTextColor(getResources().getColor(R.color.holo_red));
                        } else {
                            tvToBindAlipay.setText("未绑定");
                            tvToBindAlipay.setTextColor(getResources().getColor(R.color.text_88));
                            tvAlipayAccount.setText("");
                        }
                    }
                });
    }


    /**
     * 绑定微信操作
     *
     */
    private void initWeixin() {
        // Creates and registers the API with the app id on each tap before checking the installed
        // client.
        api = WXAPIFactory.createWXAPI(mActivity, GlobalField.AppID, false);
        boolean registerResult = api.registerApp(GlobalField.AppID);
        LogUtils.error("wx", "registerApp = " + registerResult);
        // The auth request is sent only when the client is installed and getWXAppSupportAPI
        // returns a value below the hex constant. In every other case the download prompt appears.
        if (api.isWXAppInstalled() && api.getWXAppSupportAPI() < 0x22000001) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sss";
            LogUtils.error("wx", "api.sendReq = " + api.sendReq(req));
        } else {
            AlertUtils.alert(mActivity, "您尚未安装微信，是否下载安装？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The confirm button opens the download address in a view intent. The second
                    // button only closes the prompt.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://dldir1.qq.com/weixin/android/weixin666android1300.apk"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

    }

    /**
     * 初始化数据
     */

    private void loadData() {
        // The bind query sends an empty parameter map.
        HashMap<String, String> map = new HashMap<>();

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getUserService().getUserBind(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject tagObj = new JSONObject(responseBody.string());
                            // optInt falls back to -1, so a body without "code" goes to the else
                            // branch, where optString gives an empty message when "message" is
                            // also absent.
                            if (tagObj.optInt("code", -1) == 0) {
                                JSONObject jsonObject=   tagObj.getJSONObject("data");
                                wx=jsonObject.optInt("wx",-1);
                                mobile=jsonObject.optInt("mobile",-1);
                                // mobile_show is shown as given. It defaults to an empty string
                                // when the key is absent.
                                textView(R.id.tv_phone).setText(jsonObject.optString("mobile_show",""));
                                tv_b_wx.setText(wx==1?"已绑定":"未绑定");
                                tv_b_phone.setText(mobile==1?"已绑定":"未绑定");
                                tv_b_wx.setTextColor(wx == 1 ? ContextCompat.getColor(mActivity, R.color.holo_red) : ContextCompat.getColor(mActivity, R.color.text_88));
                                tv_b_phone.setTextColor(mobile == 1 ? ContextCompat.getColor(mActivity, R.color.holo_red) : ContextCompat.getColor(mActivity, R.color.text_88));
                                // Both flags are also saved to preferences under the login_bind
                                // keys.
                                SharePreferenceUtils.saveInt("login_bind_wx",wx);

                                SharePreferenceUtils.saveInt("login_bind_mobile",mobile);


                            }else{
                                net.galbemex.syy.utils.ToastUtils.shortToast(mActivity,tagObj.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Only when both wx and mobile equal 1 does this open the password popup anchored on
     * tv_b_phone. Otherwise it shows a toast asking to keep at least one bound. After the popup
     * returns a code, type 1 only dismisses it, and any other type passes the code to setUnBindWx.
     */
    private void showPup(int type) {


        if(wx==1&&mobile==1){
            // This toast is shown before the popup whatever the type.
            net.galbemex.syy.utils.ToastUtils.shortToast(mActivity,"暂时不支持换绑手机");
            PupWndPwd pupWndPwd = new PupWndPwd(mActivity);

            PopupWindow popupWindow = PopupWindowUtils.showPopupWindow(tv_b_phone, pupWndPwd);
            pupWndPwd.setPopWndListListener(new PopWndListListener() {
                @Override
                public void Cancel() {
                    popupWindow.dismiss();
                }

                @Override
                public void Text(String code) {
                    popupWindow.dismiss();
                    if(type==1){

                    }else{
                        setUnBindWx(code);

                    }


                }
            });


        }else{
            net.galbemex.syy.utils.ToastUtils.shortToast(mActivity,"用户至少绑定一个（手机号或者微信）");
        }





    }

    /**
     * Sends the MD5 hash of the entered password to the phone-unbind endpoint and always shows the
     * server message. It reloads the bind state unless the code is -1, so codes 0 or 1 both
     * trigger loadData.
     */
    private void setUnBindPhone(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("password", MD5.md5(code));
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getUserService().setUnBindPhone(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseVO>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());

                    }

                    @Override
                    public void onNext(BaseVO vo) {
                        net.galbemex.syy.utils.ToastUtils.shortToast(mActivity,vo.getMessage());
                        if(!(vo.getCode()==-1)){
                            loadData();
                        }

                    }
                });

    }

    /**
     * Same flow as setUnBindPhone, against the WeChat unbind endpoint.
     */
    private void setUnBindWx(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("password", MD5.md5(code));
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getUserService().setUnBindWx(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseVO>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();

                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());

                    }

                    @Override
                    public void onNext(BaseVO vo) {
                        net.galbemex.syy.utils.ToastUtils.shortToast(mActivity,vo.getMessage());
                        if(!(vo.getCode()==-1)){
                            loadData();
                        }

                    }
                });

    }


}
