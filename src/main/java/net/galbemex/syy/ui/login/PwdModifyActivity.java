/*
 * Lets a user who already holds a phone number and check code choose a password, then either
 * registers, binds the phone to the logged-in account, or resets the password. The "type" intent
 * extra picks the mode, the title and the button label. Two text watchers enable the submit button
 * only while both fields hold text. onClick routes taps to the agreement page, the show/hide
 * toggles, the agreement checkbox and doSubmit. doSubmit validates the input, builds one shared
 * request map and hands it to register, bindPhone or resetPassword, each of which runs on the IO
 * scheduler, reports back on the main thread and closes the progress dialog doSubmit opened.
 */
package net.galbemex.syy.ui.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.BaseVO;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.ui.mine.PublicWebActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.MD5;
import net.galbemex.syy.utils.PopupWindowUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.utils.ValidateUtil;
import net.galbemex.syy.widget.ClearEditText;
import net.galbemex.syy.widget.PupWndCodeResult;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PwdModifyActivity extends BaseActivity {

    @BindView(R.id.iv_new_pwd)
    ImageView iv_new_pwd;
    @BindView(R.id.iv_confirm_pwd)
    ImageView iv_confirm_pwd;
    @BindView(R.id.et_new_pwd)
    ClearEditText et_new_pwd;
    @BindView(R.id.et_confirm_pwd)
    ClearEditText et_confirm_pwd;
    /**
     * Read from the intent in initView, defaulting to 1 when absent; any value other than 1 takes
     * the reset path in doSubmit, not just 2.
     */
    private int type = 1;  //1 注册 2 忘记密码
    //密码是否可见
    private boolean isVisible = false;
    /**
     * Tracks the confirm field separately from isVisible, so the two eye icons toggle
     * independently of each other.
     */
    private boolean isVisible1 = false;
    /**
     * Sent as the uid field by doCode.
     */
    private String uid;
    //同意协议
    private boolean isSelect = true;

    PopupWindow pwd2;

    @Override
    protected int getLayout() {
        return R.layout.activity_pwd_modify;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Read first because the title, the button label and the later branch in doSubmit all
        // depend on it.
        type = getIntent().getIntExtra("type", 1);
        initTitle(type == 1 ? "设置密码" : "忘记密码");
        textView(R.id.tv_ok).setText(type == 1 ? "注册" : "重置密码");
        // The button is enabled only while both fields have content; the other field is checked
        // after trimming but the edited one is not. For example, "a" here with "   " in the
        // confirm field leaves the button disabled, while "   " here with "a" in the confirm field
        // enables it.
        editText(R.id.et_new_pwd).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText(R.id.et_confirm_pwd).getText().toString().trim().length() > 0 && editable.toString().length() > 0) {
                    textView(R.id.tv_ok).setEnabled(true);
                    textView(R.id.tv_ok).setTextColor(getResources().getColor(R.color.white));
                } else {
                    textView(R.id.tv_ok).setEnabled(false);
                    textView(R.id.tv_ok).setTextColor(getResources().getColor(R.color.btn_tv_gray));
                }
            }
        });
        // Same rule as the watcher above with the roles swapped, so editing either field
        // re-evaluates the button.
        editText(R.id.et_confirm_pwd).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editText(R.id.et_new_pwd).getText().toString().trim().length() > 0 && editable.toString().length() > 0) {
                    textView(R.id.tv_ok).setEnabled(true);
                    textView(R.id.tv_ok).setTextColor(getResources().getColor(R.color.white));
                } else {
                    textView(R.id.tv_ok).setEnabled(false);
                    textView(R.id.tv_ok).setTextColor(getResources().getColor(R.color.btn_tv_gray));
                }
            }
        });
    }

    /**
     * The binding class wires exactly these five view ids to this method; taps on any other view
     * never reach it.
     */
    @OnClick({R.id.tv_agreement, R.id.tv_ok, R.id.iv_new_pwd, R.id.iv_confirm_pwd, R.id.iv_select})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_agreement:
                Intent intent = new Intent(mActivity, PublicWebActivity.class);
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", HttpURL.host("http://app.example/") + "mobile/user-signup.htm");
                startActivity(intent);
                break;
            // Each tap flips the flag and then swaps both the icon and the transformation:
            // HideReturnsTransformationMethod shows plain text and PasswordTransformationMethod
            // masks it.
            case R.id.iv_new_pwd:
                isVisible = !isVisible;
                if (isVisible) {
                    iv_new_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_visible));
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Puts the cursor back at the end of the text so it stays after the last
                    // character once the display changes.
                    et_new_pwd.setSelection(et_new_pwd.getText().length());
                } else {
                    iv_new_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_gone));
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_new_pwd.setSelection(et_new_pwd.getText().length());
                }
                break;

            case R.id.iv_confirm_pwd:
                isVisible1 = !isVisible1;
                if (isVisible1) {
                    iv_confirm_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_visible));
                    et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
                } else {
                    iv_confirm_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_gone));
                    et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());
                }
                break;

            case R.id.iv_select:
                isSelect = !isSelect;
                // Only flips the flag and the icon; the flag is enforced later in doSubmit, not
                // here.
                imageView(R.id.iv_select).setImageDrawable(ContextCompat.getDrawable(mActivity, isSelect ? R.mipmap.cb_select : R.mipmap.cb_unselect));
                break;

            case R.id.tv_ok:
                doSubmit();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure: agreement, ValidateUtil on each field,
     * new password length 8 to 20 after trimming, then equality. For example, "abc1234" (7
     * characters) is rejected before the match check, while "abc12345" against "abc12346" passes
     * the length check but fails the match.
     */
    private void doSubmit() {
        if (!isSelect) {
            ToastUtils.shortToast(mActivity, "尚未同意用户协议！");
            return;
        }
        EditText et_pwd0 = editText(R.id.et_new_pwd);
        EditText et_pwd1 = editText(R.id.et_confirm_pwd);
        if (!ValidateUtil.verifyEditText(et_pwd0)) {
            return;
        }
        if (!ValidateUtil.verifyEditText(et_pwd1)) {
            return;
        }
        String pwd0 = et_pwd0.getText().toString().trim();
        String pwd1 = et_pwd1.getText().toString().trim();
        if (pwd0.length() < 8 || pwd0.length() > 20) {
            ToastUtils.shortToast(mActivity, "请输入长度8~20位的新密码");
            return;
        }
        if (!pwd0.equals(pwd1)) {
            ToastUtils.shortToast(mActivity, "两次密码输入不一致");
            return;
        }
        // The dialog opened here is closed by onCompleted or onError of whichever request runs.
        ProgressUtils.showProgress(mActivity, "提交中...");
        Map<String, String> dataMap = new HashMap<>();
        // Requires the launching intent to carry "phone" and "code" extras; getExtras() returns
        // null when the intent has no extras at all, and this line would then throw.
        dataMap.put("mobile", getIntent().getExtras().getString("phone"));
        dataMap.put("check_code", getIntent().getExtras().getString("code"));
        // Only the MD5 of the trimmed password is sent; pwd1 equals pwd0 at this point.
        dataMap.put("password", MD5.md5(pwd1));
        dataMap.put("client_type", "1");
        dataMap.put("device_id", App.getInstance().getAndroidId());
        // In mode 1, with a token present and login_bind_mobile not 1, bindPhone runs; with no
        // token, register runs whatever the flag holds.
        if (type == 1) {
            //已登录但未绑定手机号时绑定手机号，否则注册
            if (SharePreferenceUtils.getIntValue("login_bind_mobile") == 1 || TextUtils.isEmpty(App.getInstance().getToken())) {
                register(dataMap);
            } else {
                bindPhone(dataMap);
            }
        } else {
            resetPassword(dataMap);
        }
    }

    /**
     * Parses the raw body as JSON and shows its message whatever the code. Only code 0 counts as
     * success: it stores the phone and hashed password as curr_user, sets is_first to 1 and leaves
     * the screen. Parse failures are only printed, and the dialog still closes through
     * onCompleted.
     */
    private void register(Map<String, String> dataMap) {
        RetrofitUtils.getInstance().getLoginService().getRegist(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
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
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, json.optString("message"));
                            if (json.optInt("code") == 0) {
                                String phone = getIntent().getExtras().getString("phone");
                                // Hashed the same way as the submitted password, so the stored
                                // value matches what was sent.
                                String pwd = et_confirm_pwd.getText().toString().trim();
                                UserVO userVO = new UserVO();
                                userVO.setPhone(phone);
                                userVO.setPwd(MD5.md5(pwd));
                                SharePreferenceUtils.setObject("curr_user", userVO);
                                SharePreferenceUtils.saveInt("is_first", 1);
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Success here is status 0 on the typed BaseEntity. The detail text is shown in an alert whose
     * button closes the screen, while any other status only shows a toast and keeps the user on
     * the form.
     */
    private void resetPassword(Map<String, String> dataMap) {
        RetrofitUtils.getInstance().getLoginService().getResetPwd(dataMap)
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
                        ToastUtils.shortToast(mActivity, "网络异常，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseEntity body) {
                        if (body.getStatus() == 0) {
                            AlertUtils.alert(mActivity, body.getDetail(),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            onBackPressed();
                                        }
                                    }, null);
                        } else {
                            ToastUtils.shortToast(mActivity, body.getDetail());
                        }
                    }
                });
    }

    /**
     * Any code except -1 counts as success, so code 1, for example, still sets login_bind_mobile
     * to 1 and closes the screen. That flag makes the next mode-1 submit in doSubmit call register
     * instead of bindPhone.
     */
    private void bindPhone(Map<String, String> dataMap) {
        RetrofitUtils.getInstance().getUserService().setBindPhone(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseVO>() {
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
                    public void onNext(BaseVO body) {
                        ToastUtils.shortToast(mActivity, body.getMessage());
                        if (body.getCode() != -1) {
                            SharePreferenceUtils.saveInt("login_bind_mobile",1);
                            onBackPressed();
                        }
                    }
                });
    }

    /**
     * Sends the code with the uid field. When the JSON code is 0 (a missing code counts as -1), it
     * dismisses pwd2 and shows a result popup anchored on the submit button with the returned
     * credits (1 if absent); cancelling that popup also leaves the screen. Any other code shows
     * the server message.
     */
    private void doCode(String code) {
        ProgressUtils.showProgress(mActivity, "提交中...");
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("code", code);
        dataMap.put("uid", uid);
        RetrofitUtils.getInstance().getLoginService().getSendCode(dataMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        ToastUtils.shortToast(mActivity, "提交失败");
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        try {
                            JSONObject json = new JSONObject(body.string());
                            if (json.optInt("code", -1) == 0) {
                                pwd2.dismiss();
                                JSONObject obj = json.getJSONObject("data");
                                PupWndCodeResult Result = new PupWndCodeResult(mActivity,obj.optInt("credits",1));
                                PopupWindow pwd3 = PopupWindowUtils.showPopupWindow(textView(R.id.tv_ok), Result);
                                Result.setPopWndListListener(new PopWndListListener() {
                                    @Override
                                    public void Cancel() {
                                        pwd3.dismiss();
                                        onBackPressed();
                                    }
                                });
                            } else {
                                ToastUtils.shortToast(mActivity, json.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
