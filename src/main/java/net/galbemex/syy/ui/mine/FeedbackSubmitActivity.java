/*
 * Feedback form: a click on the submit view reads the text box, rejects empty input and posts the
 * text through the mine service while a progress dialog is up. The request runs on an IO thread
 * and its result comes back on the main thread. There the server's message is toasted, and the
 * screen closes on success.
 */
package net.galbemex.syy.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 设置->意见反馈: the text typed here goes to the server (my-feedback) as "content".
 */
public class FeedbackSubmitActivity extends BaseActivity {

    private EditText et_feedback;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("意见反馈");
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        findViewById(R.id.tv_feedback_submit).setOnClickListener(v -> submit());
    }

    /**
     * 提交意见反馈
     */
    private void submit() {
        // The text is trimmed first, so input of only spaces or line breaks counts as empty and is
        // rejected.
        String content = et_feedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.shortToast(mActivity, "请输入反馈内容");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("content", content);

        // The dialog is shown before subscribing. onCompleted or onError hides it, as one of the
        // two ends the stream.
        ProgressUtils.showProgress(mActivity, "提交中...");
        RetrofitUtils.getInstance().getMineService().getFeedbackAdd(map)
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
                        LogUtils.error("aaa", "getFeedbackAdd" + e.getMessage());
                        ToastUtils.shortToast(mActivity, "提交失败，请稍后再试");
                    }

                    @Override
                    public void onNext(ResponseBody res) {
                        try {
                            // res.string() reads the whole body once. A body that is not JSON
                            // lands in the catch: the screen stays open and onCompleted still
                            // hides the progress.
                            JSONObject jsonObject = new JSONObject(res.string());
                            // The server's message is shown whatever the code, and is empty if the
                            // field is absent.
                            ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                            // Closes only once the server has taken the feedback.
                            if (jsonObject.optInt("code", -1) == 0) {
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_feedback_submit;
    }
}
