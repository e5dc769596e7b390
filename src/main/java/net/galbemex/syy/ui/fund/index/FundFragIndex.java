/*
 * Builds the fund home screen, a pull-to-refresh page with a banner, a recommended-fund strip and
 * a hot-fund list, all filled from one fund-index request, plus rotating hot community posts in a
 * ViewFlipper. initView wires the views and starts both requests. A successful getData stores its
 * data in mIndexFundBeanVo, which showBanner, showHotFund and setHotFund then read. The news list
 * drives a Timer that posts moveNext to the UI thread every three seconds, and setView builds each
 * two-title item and advances mCurrPos. A pull refresh repeats only the fund request, and
 * onDestroy stops the Timer.
 */
package net.galbemex.syy.ui.fund.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.blankj.utilcode.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.fund.bean.IndexFundBeanVo;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.fundList.FundCollectionActivity;
import net.galbemex.syy.ui.fund.fundList.FundDetailActivity;
import net.galbemex.syy.ui.fund.fundList.FundListActivity;
import net.galbemex.syy.ui.fund.fundList.FundRankingActivity;
import net.galbemex.syy.ui.fund.fundList.SearchActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundFragIndex extends BaseFragment implements View.OnClickListener, OnRefreshListener {


    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Latest fund-index data, read by the three render methods after each successful fetch.
     */
    private IndexFundBeanVo mIndexFundBeanVo;
    private ViewFlipper mViewFlipperByNews;
    /**
     * Created in initRollNotice and cancelled in onDestroy; it stays null when the news request
     * brings no posts.
     */
    private Timer timer;
    /**
     * Index of the post shown on the upper line of the next flipper item; setView moves it one
     * step and wraps it after the last post, so with six posts it runs 0,1,2,3,4,5,0.
     */
    private int mCurrPos;
    private TimerTask task;

    @Override
    protected int getLayout() {
        return R.layout.frag_fund_index;
    }

    @Override
    protected void initView() {
        setTitle();
        mSmartRefreshLayout = view.findViewById(R.id.SmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; there is no load-more paging.
        mSmartRefreshLayout.setEnableLoadmore(false);
        mSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        mViewFlipperByNews = view.findViewById(R.id.view_flipper);
        setListen();
        // Both requests start here, but a later pull refresh calls getData alone, so posts are
        // fetched once per view creation.
        getData();
        getNews();
    }

    private void setListen() {
        view.findViewById(R.id.tv_go_to_fund_ranking).setOnClickListener(this);
        view.findViewById(R.id.tv_go_to_fund_list).setOnClickListener(this);
        view.findViewById(R.id.tv_go_to_fund_collection).setOnClickListener(this);

        view.findViewById(R.id.rl_goto_search_activity).setOnClickListener(this);
    }

    //获取热门帖子资讯
    private void getNews() {
        // First page of six posts from the board whose id is stored under "save_id" in
        // SharedPreferences.
        Map<String, String> map = new HashMap<String, String>();
        map.put("page", String.valueOf(1));
        map.put("pageSize", String.valueOf(6));
        map.put("fid", SPUtils.getInstance().getString("save_id"));
        RetrofitUtils.getInstance().getCommunityService().getBoardinfo(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NewsListEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(NewsListEntity newsListEntity) {
                        // Only code 0 with a non-empty list starts the rotation; otherwise the
                        // flipper stays empty and no Timer is created.
                        if (newsListEntity.getCode() == 0) {
                            if (newsListEntity.getData() != null && !newsListEntity.getData().isEmpty()) {
                                List<NewsVO> data = newsListEntity.getData();
                                initRollNotice(data);
                            }
                        }
                    }
                });
    }

    //通知滚动
    private void initRollNotice(List<NewsVO> data) {
        // The task runs on the Timer's background thread, so the view work is posted to the
        // activity's UI thread.
        task = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveNext(data);
                    }
                });
            }
        };
        timer = new Timer();
        // Zero delay shows the first item at once, then one new item every 3000 ms.
        timer.schedule(task, 0, 3000);
    }

    private void moveNext(List<NewsVO> data) {
        // Passes the current index and the next one; setView wraps the next one and stores it as
        // the new start.
        setView(data, mCurrPos, mCurrPos + 1);
        // The new item slides in from the bottom while the old one leaves at the top.
        mViewFlipperByNews.setInAnimation(getContext(), R.anim.in_bottom);
        mViewFlipperByNews.setOutAnimation(getContext(), R.anim.out_top);
        mViewFlipperByNews.showNext();
    }

    private void setView(List<NewsVO> data, int currPos, int nextPos) {
        //设置滚动的单个布局
        LayoutInflater inflater = getLayoutInflater();
        View moveView = inflater.inflate(R.layout.item_fund_news, null);
        // Wraps a forward step past the end to 0, and a backward step below 0 to the last index;
        // with six posts, 5 → 6 becomes 5 → 0.
        if (currPos < nextPos && nextPos > data.size() - 1) {
            nextPos = 0;
        } else if (currPos > nextPos && nextPos < 0) {
            nextPos = data.size() - 1;
        }
        TextView tv1 = moveView.findViewById(R.id.tv_new_tag_1);
        TextView tv2 = moveView.findViewById(R.id.tv_new_tag_2);
        NewsVO item1 = null, item2 = null;

        // Each item shows two consecutive posts, so neighbouring items overlap by one: with six
        // posts, currPos 2 shows posts 2 and 3, and currPos 5 takes the next branch and shows
        // posts 5 and 0. With a single post, both lines show that post.
        if (currPos < data.size() - 1) {
            item1 = data.get(currPos);
            item2 = data.get(currPos + 1);
        }
        //如果当前是最后一个数据
        if (currPos == data.size() - 1) {
            item1 = data.get(currPos);
            item2 = data.get(0);
        }
        //设置内容
        tv1.setText(item1.getTitle());
        tv2.setText(item2.getTitle());
        // Effectively final copies so the click lambdas can capture the chosen posts.
        NewsVO finalItem = item1;
        tv1.setOnClickListener(v -> {
            if (null != finalItem) {
                // Opens the post with its id as a string, and with its first image as "icon", or
                // null when it has no images.
                mContext.startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", finalItem.getId() + "").putExtra("icon", (null != finalItem.getImg() && finalItem.getImg().size() > 0) ? finalItem.getImg().get(0) : null));
            }
        });
        NewsVO finalItem1 = item2;
        tv2.setOnClickListener(v -> {
            if (null != finalItem1) {
                mContext.startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", finalItem1.getId() + "").putExtra("icon", (null != finalItem1.getImg() && finalItem1.getImg().size() > 0) ? finalItem1.getImg().get(0) : null));
            }
        });


        //在开始添加view之前，移除之前的view
        if (mViewFlipperByNews.getChildCount() > 1) {
            mViewFlipperByNews.removeViewAt(0);
        }
        //添加view
        mViewFlipperByNews.addView(moveView, mViewFlipperByNews.getChildCount());
        mCurrPos = nextPos;
    }

    private void getData() {
        // Results arrive on the main thread because onNext touches views.
        RetrofitUtils.getInstance().getFundService().getFundIndex()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<IndexFundBeanVo>>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                        mSmartRefreshLayout.finishRefresh();
                    }

                    @Override
                    public void onNext(JsonBese<IndexFundBeanVo> jsonBese) {
                        // Views are rebuilt only for a successful response with non-null data; the
                        // refresh header is closed in every onNext and in onError.
                        if (jsonBese.isSuccess()) {
                            IndexFundBeanVo data = jsonBese.getData();
                            if (data != null) {
                                mIndexFundBeanVo = data;
                                showBanner();
                                showHotFund();
                                setHotFund();
                            }
                        }
                        mSmartRefreshLayout.finishRefresh();
                    }
                });
        // Runs right after subscribing, while the request is still on the io scheduler, so the
        // field holds an empty bean until a successful onNext replaces it.
        mIndexFundBeanVo = new IndexFundBeanVo();
    }


    /**
     * 设置热门基金区域的view
     */
    private void setHotFund() {
        LinearLayout ly = view.findViewById(R.id.ly_hot_fund);
        // Copies into a fresh list so a null host list just yields an empty section.
        List<IndexFundBeanVo.HostListBean> hostListBeans = new ArrayList<>();
        if (mIndexFundBeanVo != null) {
            if (mIndexFundBeanVo.getHostList() != null) {
                hostListBeans.addAll(mIndexFundBeanVo.getHostList());
            }
        }

        // Cleared first so each refresh replaces the rows instead of appending to them.
        ly.removeAllViews();
        for (IndexFundBeanVo.HostListBean hostListVo : hostListBeans) {
            View view = returnHotFundView(hostListVo);
            TextView textView = new TextView(getContext());
            // A one-pixel, full-width divider in color_ee goes above every row, including the
            // first.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            textView.setLayoutParams(params);
            textView.setBackgroundColor(getResources().getColor(R.color.color_ee));
            ly.addView(textView);
            ly.addView(view);
        }
    }


    /**
     * 返回每个热门基金的view
     */
    private View returnHotFundView(IndexFundBeanVo.HostListBean hostListBean) {
        if (hostListBean == null) {
            return null;
        }
        View v = getLayoutInflater().inflate(R.layout.item_hot_fund_index, null, false);
        TextView tv_item_fund_up = v.findViewById(R.id.tv_item_fund_up);
        TextView tv_item_fund_name = v.findViewById(R.id.tv_item_fund_name);
        TextView tv_item_fund_type = v.findViewById(R.id.tv_item_fund_type);
        TextView tv_item_fund_company = v.findViewById(R.id.tv_item_fund_company);
        ImageView iv_is_true = v.findViewById(R.id.iv_is_true);
        // The badge shows only when the flag is exactly the string "1"; null or any other value
        // hides it.
        if (TextUtils.equals("1", hostListBean.getLegalize())) {
            iv_is_true.setVisibility(View.VISIBLE);
        } else {
            iv_is_true.setVisibility(View.GONE);
        }
        // Raw growth value with a percent sign appended, e.g. 12.5 shows as "12.5%".
        tv_item_fund_up.setText(hostListBean.getAnnualGrowth() + "%");
        tv_item_fund_type.setText(hostListBean.getFundCurrency());

        tv_item_fund_name.setText(hostListBean.getFundName());
        tv_item_fund_company.setText(hostListBean.getCompany());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "基金详情");
                // The detail screen gets the title and fund id inside the "data" bundle added by
                // goToNextActivity.
                bundle.putString("fundId", hostListBean.getFundId());
                goToNextActivity(FundDetailActivity.class, bundle);
            }
        });
        return v;
    }


    /**
     * 设置标题
     */
    private void setTitle() {
        view.findViewById(R.id.img_left).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("量化基金");
    }

    /**
     * 展示轮播图
     */
    private void showBanner() {
        RelativeLayout ly_banner = view.findViewById(R.id.rl_index_banner);
        // Old banner removed first so each successful fetch leaves a single banner view.
        ly_banner.removeAllViews();
        if (mIndexFundBeanVo != null) {
            // true turns on the banner's wrap-around scrolling.
            IndexFundBannerView indexFundBannerView = new IndexFundBannerView(getContext(), mIndexFundBeanVo.getBanner(), true);
            ly_banner.addView(indexFundBannerView);
        }
    }

    /**
     * 展示热门基金
     */
    private void showHotFund() {
        RelativeLayout ly_hot_fund = view.findViewById(R.id.rl_index_hot_fund_banner);
        // Cleared for the same reason as the banner, so repeated fetches do not stack strips.
        ly_hot_fund.removeAllViews();
        if (mIndexFundBeanVo != null) {
            IndexFundFundHotView hotView = new IndexFundFundHotView(getContext(), mIndexFundBeanVo.getRecommendList(), true);
            ly_hot_fund.addView(hotView);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Stays empty for the search entry, which sends no bundle at all.
        String title = "";
        Bundle bundle = new Bundle();
        switch (id) {
            case R.id.tv_go_to_fund_list:

                // Each list button passes its own visible text as the next screen's title.
                if (v instanceof TextView) {
                    title = String.valueOf(((TextView) v).getText());
                }
                bundle.putString("title", title);
                goToNextActivity(FundListActivity.class, bundle);
                break;
            case R.id.tv_go_to_fund_ranking:
                if (v instanceof TextView) {
                    title = String.valueOf(((TextView) v).getText());
                }
                bundle.putString("title", title);
                goToNextActivity(FundRankingActivity.class, bundle);
                break;
            case R.id.tv_go_to_fund_collection:
                if (v instanceof TextView) {
                    title = String.valueOf(((TextView) v).getText());
                }
                bundle.putString("title", title);
                goToNextActivity(FundCollectionActivity.class, bundle);
                break;
            case R.id.rl_goto_search_activity:
                // A null bundle means the search screen gets no "data" extra.
                goToNextActivity(SearchActivity.class, null);
                break;
        }

    }

    /**
     * Puts the bundle under the single extra key "data"; with a null bundle the intent carries no
     * extras.
     */
    private void goToNextActivity(Class c, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getContext(), c);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Reloads only the fund index; the refresh header is closed in getData's onNext or
        // onError.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation so the TimerTask no longer posts work after the fragment is
        // destroyed; timer is null when no posts were loaded.
        if (timer != null) {
            timer.cancel();
        }
    }
}
