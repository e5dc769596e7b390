/*
 * Topic detail screen that needs a topic id or topic name from the Intent and closes at once if
 * both are empty. Setup adds a CircleHomeOneFragment for the list area, passing it the same id and
 * name. The first resume, and later resumes until one load succeeds, fetch the topic header with
 * page 1. On code 0 the result is stored in huaTiVO and drawn into the header views. The join
 * button and the brief link read huaTiVO and do nothing until it has loaded.
 */
package net.galbemex.syy.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.DongTaiVO;
import net.galbemex.syy.bean.HuaTiInfoEntity;
import net.galbemex.syy.bean.HuaTiVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HuaTiInfoActivity extends BaseActivity{
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private List<DongTaiVO> list = new ArrayList<>();
    /**
     * Either id or name identifies the topic; loadData sends name when it is non-empty and sends
     * id otherwise.
     */
    private String id;
    /**
     * The loaded topic header. It stays null until a successful response, and the click handlers
     * and onResume test it.
     */
    private HuaTiVO huaTiVO;
    private String name;

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("话题详情");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");

        // At least one of id or name is required. The return skips the button wiring and the
        // fragment, so nothing is set up on a screen that is closing.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(name)) {
            ToastUtils.shortToast(mActivity, "缺少必要参数！");
            onBackPressed();

            return;
        }

        textView(R.id.tv_right).setText("参与");
        // Does nothing until huaTiVO has loaded. Passes the circle name, cid as a String, the topic
        // title, and false for both allType and allCircle.
        textView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (huaTiVO != null) {
                    startActivity(new Intent(mActivity, AddCircleActivity.class).putExtra("cidName",
                            huaTiVO.getCircle_name()).putExtra("id", "" + huaTiVO.getCid()).putExtra
                            ("HuaTiName", huaTiVO.getTitle()).putExtra("allType", false).putExtra
                            ("allCircle",
                                    false));
                }
            }
        });
        // Opens the circle info screen, passing the topic title and brief under "title" and
        // "content".
        textView(R.id.tv_circle_brif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (huaTiVO != null) {
                    startActivity(new Intent(mActivity, CircleInfoActivity.class).putExtra
                            ("title", huaTiVO.getTitle()).putExtra("content", huaTiVO.getBrief()));
                }
            }
        });
        setDefaultFragment();
    }

    private void setDefaultFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The fragment gets the same id and name values this activity read from its Intent,
        // through setHuaId, before it is added.
        CircleHomeOneFragment fragment = CircleHomeOneFragment.newInstance(88);
        fragment.setHuaId(id, name);
        // add puts the fragment into the add_fragment container. It runs only from initView, so
        // the fragment is added once per initView call.
        transaction.add(R.id.add_fragment, fragment);
        transaction.commit();
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_huati_info;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The header is fetched only while huaTiVO is null, so later resumes do not refetch it; false
        // means no progress dialog is shown.
        if (huaTiVO == null) {
            loadData(false);
        }
    }

    /**
     * Only the first page of 10 is requested, and only the info part of the response is used. If
     * name is "abc", only name=abc is sent; if name is empty and id is "5", id=5 is sent instead.
     * isRefresh only decides whether the progress dialog is shown.
     */
    private void loadData(final boolean isRefresh) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        map.put("page", "1");
        if (TextUtils.isEmpty(name)) {
            map.put("id", id);
        } else {
            map.put("name", name);
        }
        if (isRefresh) {
            ProgressUtils.showProgress(mActivity, "");
        }


        RetrofitUtils.getInstance().getCircleService().getTopicDongTaiList2(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HuaTiInfoEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        // A failed request is only logged; huaTiVO stays null, so the next
                        // onResume retries.
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(HuaTiInfoEntity entity) {
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            // huaTiVO is set only on code 0; on failure it stays null, so the next
                            // onResume tries again.
                            huaTiVO = entity.getData().getInfo();
                            initHuaTiVO(huaTiVO);
                        } else {
                            ToastUtils.shortToast(mActivity, entity.getMessage());
                        }
                    }
                });
    }

    /**
     * Fills the header: the avatar is cropped to a circle with ic_default_image on error, the
     * title is rendered as HTML, and the view count is written as text into tv_circle_join.
     */
    private void initHuaTiVO(HuaTiVO huaTiVO) {
        Glide.with(mActivity).load(huaTiVO.getAvatar()).error(R.drawable.ic_default_image).bitmapTransform(new CropCircleTransformation(mActivity)).into(imageView(R.id.iv_circle_header));
        textView(R.id.tv_circle_name).setText(Html.fromHtml(huaTiVO.getTitle()));
        textView(R.id.tv_circle_join).setText(huaTiVO.getView() + "");
    }
}
