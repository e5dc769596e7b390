/*
 * Shows one circle's page: a header with its icon, name and join or quit buttons, above a two-page
 * pager of circle content. initView takes the circle from either a serialized CircleVO extra or an
 * int "id" extra, settles the id into cid, and requests the circle's details. When the details
 * arrive, circleVO is replaced and initCircleVO binds the header. Joining and quitting each post
 * the id, flip is_join on success and restyle the buttons; joining then rebuilds the pager pages,
 * while quitting closes the screen. The tab titles and the pager stay in step through
 * onPageSelected and the bound onClick.
 */
package net.galbemex.syy.ui.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CircleVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleMainActivity extends BaseActivity {

    /**
     * Holds the pager's pages and is the same list handed to the adapter, so clearing and
     * refilling it changes what the adapter serves.
     */
    private ArrayList<Fragment> viewsList = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * The page shown first; it stays 0 here, so the first page opens.
     */
    public int currIndex = 0;

    /**
     * Circle id used for every request and page. It is -1 when no "id" extra was given, and is
     * overwritten from circleVO when that extra is present.
     */
    private int cid;
    private CircleVO circleVO;

    private PagerAdapter pagerAdapter;


    @Override
    protected int getLayout() {
        return R.layout.activity_circle_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        circleVO = (CircleVO) getIntent().getSerializableExtra("CircleVO");
        // -1 is the "missing" marker checked below.
        cid = getIntent().getIntExtra("id", -1);

        // With neither extra there is no id to load, so the screen closes. The return skips the
        // listeners and the pager setup.
        if (circleVO == null && cid == -1) {
            ToastUtils.shortToast(mActivity, "缺少必要参数！");
            onBackPressed();
            return;
        }

        // A passed CircleVO wins over the "id" extra. For example, with CircleVO.circle_id 12 and
        // "id" 5, cid becomes 12. The header is still only drawn from the fetched details, not
        // from the extra.
        if (circleVO != null) {
            cid = circleVO.getCircle_id();
            getTopicInfo(cid + "");
        } else {
            getTopicInfo(cid + "");
        }


        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Does nothing until circleVO is known, either from the intent or from a
                // successful details request. The id is sent as a String, unlike the int "id" this
                // screen reads.
                if (circleVO != null) {
                    startActivity(new Intent(mActivity, AddCircleActivity.class)
                            .putExtra("id", cid + "")
                            .putExtra("cidName", circleVO.getName())
                            .putExtra("allCircle", false));
                }

            }
        });

        // The pager must exist before setCurrentItem.
        initViewPager();
        viewPager.setCurrentItem(currIndex);

    }

    /**
     * Binds the header from circleVO and does nothing when it is null. It runs after each
     * successful details fetch. The click listeners read the circleVO field when clicked, so they
     * see whatever object is current at that time.
     */
    private void initCircleVO() {
        if (circleVO == null) {
            return;
        }


        // 圈子头像
        Glide.with(mActivity)
                .load(circleVO.getIcon())
                .error(R.mipmap.c_default_header)
                .into(imageView(R.id.iv_circle_header));

        // 圈子名称
        textView(R.id.tv_circle_name).setText(circleVO.getName());
        // 是否加入圈子
        if (circleVO.getIs_join() == 1) {
            // is_join 1 means already a member: the join button is hidden and tv_circle_join2,
            // which offers quitting, is shown. Any other value shows the join button.
            textView(R.id.tv_circle_join).setVisibility(View.GONE);
            textView(R.id.tv_circle_join2).setVisibility(View.VISIBLE);
        } else {
            textView(R.id.tv_circle_join).setVisibility(View.VISIBLE);
            textView(R.id.tv_circle_join2).setVisibility(View.GONE);
        }

        //加入圈子
        findViewById(R.id.tv_circle_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks membership at click time, so a stale button cannot send a second join.
                if (circleVO.getIs_join() == 0) {
                    joinData(circleVO.getCircle_id() + "");
                }
            }
        });
        findViewById(R.id.tv_circle_join2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (circleVO.getIs_join() == 1) {

                    // Quits only after the user confirms; passing null gives the other choice no
                    // action.
                    AlertUtils.alert(mActivity, "是否退出该圈子？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            quitData(circleVO.getCircle_id() + "");
                        }
                    }, null);

                }
            }
        });
        // 圈子简介
        findViewById(R.id.tv_circle_brif).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CircleInfoActivity.class)
                        .putExtra("id", circleVO.getCircle_id() + ""));
            }
        });

        // Runs after the is_join branch so that a sys_default circle hides both buttons whatever
        // its membership state; moving it earlier would let that branch show one again.
        if (circleVO.getSys_default() == 1) {
            textView(R.id.tv_circle_join).setVisibility(View.GONE);
            textView(R.id.tv_circle_join2).setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds both pages with the current cid. Clearing first keeps the shared list at exactly
     * two entries before the adapter is told it changed.
     */
    private void setAdapter() {
        viewsList.clear();

        // Same arguments as in initViewPager, so the rebuilt first page matches the original one.
        CircleHomeOneFragment fragment = CircleHomeOneFragment.newInstance(77);
        fragment.setCid(cid + "");
        viewsList.add(fragment);

        viewsList.add(HuaTiFragment.newInstance(cid + ""));

        pagerAdapter.notifyDataSetChanged();
    }


    /**
     * Page 0 is the CircleHomeOneFragment and page 1 the HuaTiFragment, both bound to cid.
     * Selecting a page restyles the two tab titles through changeTxtColor.
     */
    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        CircleHomeOneFragment fragment = CircleHomeOneFragment.newInstance(77);
        fragment.setCid(cid + "");
        viewsList.add(fragment);

        viewsList.add(HuaTiFragment.newInstance(cid + ""));
        pagerAdapter = new MyFragmentPagerAdapter(this.getSupportFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTxtColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /*设置标题*/
    private void changeTxtColor(int position) {
        // Position 0 highlights the customer title and its underline. Any other position, which
        // here can only be 1, highlights the chance title instead. INVISIBLE keeps the unused
        // line's space so the layout does not shift.
        if (position == 0) {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_liver));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_33));
            findViewById(R.id.line_title_customer).setVisibility(View.VISIBLE);
            findViewById(R.id.line_title_chance).setVisibility(View.INVISIBLE);
        } else {
            textView(R.id.tv_title_customer).setTextColor(getResources().getColor(R.color.text_33));
            textView(R.id.tv_title_chance).setTextColor(getResources().getColor(R.color.text_liver));
            findViewById(R.id.line_title_customer).setVisibility(View.INVISIBLE);
            findViewById(R.id.line_title_chance).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wired through CircleMainActivity_ViewBinding. Moving the pager fires onPageSelected, which
     * restyles the titles, so this only needs to pick the page.
     */
    @OnClick({R.id.ll_1, R.id.ll_2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_1:
                viewPager.setCurrentItem(0);
                break;
            case R.id.ll_2:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }


    /**
     * 加入圈子
     */
    private void joinData(String cid) {
        // The server reads the circle id from the "cid" field.
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);

        // The progress dialog is dismissed in both onCompleted and onError, so it closes on
        // success and on failure alike.
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService()
                .getJoinCircle(map)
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
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity bean) {
                        // The server's detail message is shown whatever the status; only status 0
                        // changes local state.
                        ToastUtils.shortToast(mActivity, bean.getDetail());

                        if (bean.getStatus() == 0) {
                            // Flips the flag instead of setting it, so after a join it goes from 0
                            // to 1. The branch below then hides the join button and shows the quit
                            // one.
                            circleVO.setIs_join(circleVO.getIs_join() == 1 ? 0 : 1);
                            if (circleVO.getIs_join() == 1) {
                                textView(R.id.tv_circle_join).setVisibility(View.GONE);
                                textView(R.id.tv_circle_join2).setVisibility(View.VISIBLE);
                            } else {
                                textView(R.id.tv_circle_join).setVisibility(View.VISIBLE);
                                textView(R.id.tv_circle_join2).setVisibility(View.GONE);
                            }

                            // Recreates the pages once membership changes.
                            setAdapter();
                        }

                    }
                });
    }

    /**
     * 获取圈子详细信息
     */
    private void getTopicInfo(String cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService()
                .getCircleInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "getTopicInfo" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() consumes the body, so it is read exactly once here. A
                            // "code" of 0 means success; any other code leaves the screen as it
                            // is.
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            int status = jsonObject.optInt("code");
                            if (status == 0) {
                                // getJSONObject throws when "data" is missing, which lands in the
                                // catch below.
                                JSONObject obj = jsonObject.getJSONObject("data");

                                // A fresh object that shadows the field until it is assigned
                                // below. Its id comes from the activity's cid, not from the
                                // response.
                                CircleVO circleVO = new CircleVO();

                                circleVO.setCircle_id(CircleMainActivity.this.cid);
                                circleVO.setName(obj.optString("name"));
                                circleVO.setIcon(obj.optString("icon"));
                                circleVO.setBrief(obj.optString("brief"));
                                circleVO.setIs_join(obj.optInt("is_join"));
                                circleVO.setSys_default(obj.optInt("sys_default"));


                                // Replaces any CircleVO passed in the intent with the fetched
                                // details before the header is bound.
                                CircleMainActivity.this.circleVO = circleVO;
                                if (CircleMainActivity.this.circleVO != null) {
                                    initCircleVO();
                                }
                            }

                        } catch (Exception e) {
                            // Parse and read failures are only printed; the header stays unbound
                            // and circleVO keeps its previous value.
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 退出圈子
     */
    private void quitData(String cid) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService()
                .getQuitCircle(map)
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
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity bean) {
                        ToastUtils.shortToast(mActivity, bean.getDetail());

                        if (bean.getStatus() == 0) {
                            // Same flip as in joining, so 1 becomes 0 after a quit.
                            circleVO.setIs_join(circleVO.getIs_join() == 1 ? 0 : 1);
                            if (circleVO.getIs_join() == 1) {
                                textView(R.id.tv_circle_join).setVisibility(View.GONE);
                                textView(R.id.tv_circle_join2).setVisibility(View.VISIBLE);
                            } else {
                                textView(R.id.tv_circle_join).setVisibility(View.VISIBLE);
                                textView(R.id.tv_circle_join2).setVisibility(View.GONE);
                            }

                            // After a successful quit, the screen closes instead of rebuilding the
                            // pages.
                            onBackPressed();
                        }

                    }
                });
    }


}
