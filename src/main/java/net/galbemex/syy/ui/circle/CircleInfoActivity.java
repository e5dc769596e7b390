/*
 * Shows a circle's title and description under the heading set by initTitle. When no "id" extra is
 * given, the text comes straight from the "title" and "content" extras. Otherwise getCircleInfo is
 * called, and its raw JSON body is parsed on the main thread to fill the same two text views from
 * data.name and data.brief.
 */
package net.galbemex.syy.ui.circle;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 圈子简介
 */
public class CircleInfoActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_circle_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("简介");

        String id = getIntent().getStringExtra("id");
        // A missing or empty id means the caller passed the text itself, so no request is made.
        if(TextUtils.isEmpty(id)){
            textView(R.id.tv_c_title).setText(getIntent().getStringExtra("title"));
            textView(R.id.tv_content).setText(getIntent().getStringExtra("content"));
        }else {
            getTopicInfo(id);
        }

    }

    /**
     * 获取圈子信息
     */
    private void getTopicInfo(String cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().getCircleInfo(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress dialog is closed on both the error and completion paths.
                        LogUtils.error("aaa", "getTopicInfo" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body. A parse failure, or a missing data
                            // object under getJSONObject, lands in the catch and leaves both views
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // optInt returns 0 when code is absent, so a body without a code field
                            // is handled like a success.
                            if (jsonObject.optInt("code") == 0) {
                                JSONObject object = jsonObject.getJSONObject("data");
                                textView(R.id.tv_c_title).setText(object.optString("name"));
                                textView(R.id.tv_content).setText(object.optString("brief"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

}
