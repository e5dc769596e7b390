/*
 * Edits a single profile field, the nickname when the "type" extra is 1 and the signature
 * otherwise, for the user passed in the "UserVO" extra. The right-hand title button sends both
 * nick and signature with the user's id, taking the field being edited from its edit box and the
 * other from the passed user. When the status is 0 the passed user is updated, saved under
 * "curr_user" and the screen closes, so PersonalDataActivity shows the new value on its next
 * onResume.
 */
package net.galbemex.syy.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资料 ->昵称 ->简介
 */
public class UserModifyActivity extends BaseActivity {

    @BindView(R.id.tv_hint1)
    TextView tv_hint1;//昵称提示
    @BindView(R.id.tv_hint2)
    TextView tv_hint2;//简介提示
    @BindView(R.id.et_nick)
    EditText et_nick;//昵称
    @BindView(R.id.et_brief)
    EditText et_brief;//简介

    /**
     * Read from the intent with a default of 0; any value other than 1 is treated as the
     * signature.
     */
    private int type;//1代表昵称, 2 代表简介
    private UserVO userVO;

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        userVO = (UserVO) getIntent().getSerializableExtra("UserVO");
        initTitle("修改" + (type == 1 ? "昵称" : "简介"));

        if (type == 1) {
            et_nick.setVisibility(View.VISIBLE);
            tv_hint1.setVisibility(View.VISIBLE);
        } else {
            et_brief.setVisibility(View.VISIBLE);
            tv_hint2.setVisibility(View.VISIBLE);
        }

        textView(R.id.tv_right).setText("完成");
        // The title bar's right text acts as the submit button.
        textView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getUserInfo();
            }
        });
    }

    /**
     * 修改个人信息
     */
    private void getUserInfo() {
        Map<String, String> map = new HashMap<>();
        // The user's uid is sent as the id.
        map.put("id", userVO.getUid());

        if (type == 1) {
            String nick = et_nick.getText().toString();
            if (TextUtils.isEmpty(nick)) {
                ToastUtils.shortToast(mActivity, "昵称不能为空");
                return;
            }

            map.put("nick", nick);
            // The unedited field is sent with its current value from userVO, so the request always
            // carries both nick and signature.
            map.put("signature", userVO.getSignature());
        } else {
            map.put("nick", userVO.getNick());
            // The signature is sent as typed, with no empty check, so it can be cleared.
            map.put("signature", et_brief.getText().toString());
        }

        ProgressUtils.showProgress(mActivity, "加载中...");
        RetrofitUtils.getInstance().getMineService().getUserModify(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("TAG", e.toString());
                        ToastUtils.shortToast(mActivity, "修改失败，请检查网络");
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        ToastUtils.shortToast(mActivity, entity.getDetail());
                        // Only a status of 0 updates the local copy and closes the screen; any
                        // other status keeps the screen open after the toast.
                        if (entity.getStatus() == 0) {
                            if (type == 1) {
                                // The text is read from the edit box again at the time the
                                // response arrives.
                                userVO.setNick(et_nick.getText().toString());
                            } else {
                                userVO.setSignature(et_brief.getText().toString());
                            }
                            SharePreferenceUtils.setObject("curr_user", userVO);
                            // Closing here returns to PersonalDataActivity, whose onResume reads
                            // the user just saved.
                            onBackPressed();
                        }
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_modify;
    }
}
