/*
 * Screen for changing a logged-in account's password using an old, a new and a confirm field. Each
 * eye-icon click flips a per-field flag and switches that field between plain and masked text. The
 * OK click runs doSubmit, which checks the fields, then the length, then that the two new entries
 * match, and only then calls modifyPassword. modifyPassword sends the request on an IO thread and
 * handles the answer on the main thread, closing the screen only when the server status is 0. The
 * view fields are filled in by PwdResetActivity_ViewBinding.
 */
package net.galbemex.syy.ui.login;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.MD5;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.utils.ValidateUtil;
import net.galbemex.syy.widget.ClearEditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The layout and title come from BaseActivity's getLayout and initView hooks; every click arrives
 * through the single onClick below.
 */
public class PwdResetActivity extends BaseActivity {
    /**
     * Each flag records whether its field currently shows plain text: isVisible for the new
     * password, isVisible1 for the confirm field, isVisible2 for the old one; onClick flips them.
     */
    private boolean isVisible = false;//默认不可见
    private boolean isVisible1 = false;
    private boolean isVisible2 = false;
    @BindView(R.id.iv_new_pwd)
    ImageView iv_new_pwd;
    @BindView(R.id.iv_confirm_pwd)
    ImageView iv_confirm_pwd;
    @BindView(R.id.et_new_pwd)
    ClearEditText et_new_pwd;
    @BindView(R.id.et_confirm_pwd)
    ClearEditText et_confirm_pwd;
    @BindView(R.id.iv_old_pwd)
    ImageView iv_old_pwd;
    @BindView(R.id.et_old_pwd)
    ClearEditText et_old_pwd;

    @Override
    protected int getLayout() {
        return R.layout.activity_pwd_reset;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("修改密码");
    }

    /**
     * One handler serves four views: each of the three eye icons toggles its own flag and field,
     * and tv_ok submits. Views not listed in the annotation never reach this method.
     */
    @OnClick({R.id.tv_ok, R.id.iv_new_pwd, R.id.iv_confirm_pwd, R.id.iv_old_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_new_pwd:
                // The flag is flipped before it is tested, so the first click (false to true)
                // reveals the text, which matches the masked default.
                isVisible = !isVisible;
                if (isVisible) {
                    //设置文本可见的
                    iv_new_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_visible));
                    // HideReturnsTransformationMethod shows the characters, and
                    // PasswordTransformationMethod in the else branch masks them again.
                    et_new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_new_pwd.setSelection(et_new_pwd.getText().length());//光标置后
                } else {
                    iv_new_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_gone));
                    //设置密文
                    et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Moving the cursor to the end again after masking lets typing continue at the
                    // end of the text.
                    et_new_pwd.setSelection(et_new_pwd.getText().length());

                }
                break;
            case R.id.iv_confirm_pwd:
                // The confirm field uses the same toggle pattern with its own flag, so each
                // field's visibility is independent of the others.
                isVisible1 = !isVisible1;
                if (isVisible1) {
                    //设置文本可见的
                    iv_confirm_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_visible));
                    et_confirm_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());//光标置后
                } else {
                    iv_confirm_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_gone));
                    //设置密文
                    et_confirm_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_confirm_pwd.setSelection(et_confirm_pwd.getText().length());

                }
                break;
            case R.id.iv_old_pwd:
                // The old-password field toggles on isVisible2 in the same way.
                isVisible2 = !isVisible2;
                if (isVisible2) {
                    //设置文本可见的
                    iv_old_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_visible));
                    et_old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_old_pwd.setSelection(et_old_pwd.getText().length());//光标置后
                } else {
                    iv_old_pwd.setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.pwd_gone));
                    //设置密文
                    et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_old_pwd.setSelection(et_old_pwd.getText().length());

                }
                break;
            case R.id.tv_ok:
                doSubmit();
                break;
        }
    }

    /**
     * Validation runs in order and stops at the first failure: the field checks, then the 8 to 20
     * length range, then the match. Only after all of them pass is progress shown and the request
     * built.
     */
    private void doSubmit() {
        // These locals are looked up by id and hide the bound fields of the same name, so the
        // checks and reads below use them. The old password is read through this.et_old_pwd.
        EditText et_new_pwd = editText(R.id.et_new_pwd);
        EditText et_confirm_pwd = editText(R.id.et_confirm_pwd);
        if (ValidateUtil.verifyEditText(et_old_pwd) && ValidateUtil.verifyEditText(et_old_pwd)
                && ValidateUtil.verifyEditText(et_new_pwd) && ValidateUtil.verifyEditText(et_confirm_pwd)) {
            String new_pwd = et_new_pwd.getText().toString().trim();
            String confirm_pwd = et_confirm_pwd.getText().toString().trim();
            // Length is counted after trim: "  abcdefg " trims to 7 characters and is rejected,
            // while entries of 8 or 20 characters pass.
            if (new_pwd.length() < 8 || new_pwd.length() > 20) {
                ToastUtils.shortToast(mActivity, "请输入长度8~20位的新密码");
                return;
            }
            // The trimmed strings are compared, so "abc12345" and "abc12345 " count as equal.
            if (!new_pwd.equals(confirm_pwd)) {
                ToastUtils.shortToast(mActivity, "两次密码输入不一致");
                return;
            }
            // Progress is shown only once validation has passed; the subscriber in modifyPassword
            // closes it in onCompleted or onError.
            ProgressUtils.showProgress(mActivity, "提交中...");
            Map<String, String> map = new HashMap<>();
            map.put("pwd_set", "1");
            // Both passwords go through MD5.md5 before they are sent. new_pwd is built from
            // confirm_pwd, which equals new_pwd at this point.
            map.put("pwd", MD5.md5(this.et_old_pwd.getText().toString().trim()));
            map.put("new_pwd", MD5.md5(confirm_pwd));
            modifyPassword(map);
        }
    }

    /**
     * 修改密码
     */
    private void modifyPassword(Map<String, String> map) {
        // subscribeOn moves the call onto the IO scheduler, and observeOn delivers the results on
        // the main thread, where the toasts and onBackPressed have to run.
        RetrofitUtils.getInstance().getLoginService().getModPwd(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures end here instead of in onCompleted, so the progress is closed
                        // on this path as well.
                        ProgressUtils.disShowProgress();
                        ToastUtils.shortToast(mActivity, "修改密码失败，请稍后重试");
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // The server's detail text is shown whatever the status. Only status 0
                        // also closes the screen; any other status leaves the fields in place for
                        // another try.
                        ToastUtils.longToast(mActivity, baseEntity.getDetail());
                        if (baseEntity.getStatus() == 0) {
                            onBackPressed();
                        }
                    }
                });
    }
}
