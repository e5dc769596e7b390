/*
 * Verifies a phone number by SMS code, either for registration (type 1) or for password recovery
 * (type 2), as set in the launching intent. Tapping tv_count_time requests a code through
 * getValidCode, which starts a 60-second countdown that keeps that button disabled until it ends.
 * Tapping tv_ok runs doSubmit, which checks the code with the server and then moves on to
 * PwdModifyActivity with the phone, code and type. Both requests build their base map through
 * getMapParams, which returns null when a check fails. The countdown timer is state shared across
 * these methods and is cancelled in onDestroy.
 */
package net.galbemex.syy.ui.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.utils.ValidateUtil;
import net.galbemex.syy.widget.ClearEditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 验证手机号
 */
public class ValidCodeActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.et_phone)
    ClearEditText et_phone;
    @BindView(R.id.et_code)
    EditText et_code;
    /**
     * This is non-null only from a successful code request until onFinish or onDestroy. The null
     * check in getValidCode relies on this to avoid starting a second countdown.
     */
    private CountDownTimer countDowntimer;
    /**
     * Found by id in initView rather than bound, and given its listener and label there.
     */
    private TextView tv_ok;
    private int type = 1;//1手机注册 2 忘记密码

    @Override
    protected int getLayout() {
        return R.layout.activity_pwd_forget;
    }

    @BindView(R.id.tv_count_time)
    TextView tv_count_time;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Falls back to 1 when the launching intent carries no type. The same value is sent with
        // the SMS request and passed on after the code is checked.
        type = getIntent().getIntExtra("type", 1);
        initTitle(type == 1 ? "手机注册" : "忘记密码");
        // The activity itself is the listener for both buttons, and onClick dispatches by view id.
        tv_count_time.setOnClickListener(this);
        tv_ok = textView(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_ok.setText("下一步");
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Runs only when the code text changes, reading the phone text at that moment. Both
            // must be non-empty to enable tv_ok; a filled phone with an empty code keeps it
            // disabled and gray.
            @Override
            public void afterTextChanged(Editable editable) {
                String phone = et_phone.getText().toString().trim();
                String code = editable.toString();
                if (phone.length() > 0 && code.length() > 0) {
                    tv_ok.setEnabled(true);
                    tv_ok.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_ok.setEnabled(false);
                    tv_ok.setTextColor(getResources().getColor(R.color.btn_tv_gray));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_count_time:
                getValidCode();
                break;
            case R.id.tv_ok:
                doSubmit();
                break;
        }
    }

    //获取验证码
    @SuppressLint("NewApi")
    private void getValidCode() {
        // A null map means a phone check failed, so nothing is sent and no progress is shown.
        Map<String, String> map = getMapParams();
        if (map == null) {
            return;
        }
        map.put("type", "" + type);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getLoginService().getVerifySMS(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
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
                        if (baseEntity.getStatus() == 0) {
                            if (countDowntimer == null) {
                                // A 60_000 ms timer ticking every 1_000 ms counts down about sixty
                                // times.
                                countDowntimer = new CountDownTimer(60_000, 1_000) {
                                    @Override
                                    public void onTick(long millisUntilFinished) {
                                        // The isFinishing check skips view updates once the screen
                                        // has begun closing.
                                        if (!mActivity.isFinishing()) {
                                            // Integer division turns the remaining milliseconds
                                            // into whole seconds; for example, 42_700 gives "42s".
                                            tv_count_time.setText((int) (millisUntilFinished / 1000) + "s");
                                            tv_count_time.setTextColor(getResources().getColor(R.color.text_liver));
                                        }
                                    }

                                    @Override
                                    public void onFinish() {
                                        // The timer is cleared first so that the next successful
                                        // request can create a fresh one.
                                        countDowntimer = null;
                                        if (!mActivity.isFinishing()) {
                                            tv_count_time.setText("获取验证码");
                                            tv_count_time.setTextColor(getResources().getColor(R.color.text_liver));
                                            tv_count_time.setEnabled(true);
                                        }
                                    }
                                };
                                countDowntimer.start();
                                // The button stays disabled until onFinish re-enables it, so no
                                // new code can be requested during the countdown.
                                tv_count_time.setEnabled(false);
                            }
                            ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        } else {
                            ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        }
                    }
                });
    }

    /**
     * Reads the trimmed phone, runs the field check and then the cell-phone format check, and
     * returns a new map that holds only "mobile", or null at the first failure. Callers add their
     * own keys.
     */
    private Map<String, String> getMapParams() {
        String phone = et_phone.getText().toString().trim();
        Map<String, String> map = new HashMap<>();
        if (!ValidateUtil.verifyEditText(et_phone)) {
            return null;
        }
        if (!ValidateUtil.isCellPhone(phone)) {
            // Focus and an inline error point the user to the phone field.
            et_phone.requestFocus();
            et_phone.setError("手机号格式有误");
            return null;
        }
        map.put("mobile", phone);
        return map;
    }

    /**
     * Requires a valid phone and a passing check on the code field before sending; the code is
     * added as "check_code".
     */
    private void doSubmit() {
        Map<String, String> map = getMapParams();
        if (map == null) {
            return;
        }
        if (!ValidateUtil.verifyEditText(et_code)) {
            return;
        }
        map.put("check_code", et_code.getText().toString());
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getLoginService().getCheckCode(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        ToastUtils.shortToast(mActivity, "网络错误，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        if (baseEntity.getStatus() == 0) {
                            // On status 0 the next screen receives the phone, code and type, and
                            // this screen then closes so that back does not return to it.
                            startActivity(new Intent(mActivity, PwdModifyActivity.class)
                                    .putExtra("phone", et_phone.getText().toString().trim())
                                    .putExtra("code", et_code.getText().toString().trim())
                                    .putExtra("type", type)
                            );
                            onBackPressed();
                        }
                    }
                });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from touching the views of a destroyed activity.
        if (countDowntimer != null) {
            countDowntimer.cancel();
            countDowntimer = null;
        }
        super.onDestroy();
    }
}
