/*
 * Shows the detail screen for one fund: initView takes the fund id from the launching intent's
 * "data" bundle, builds two tabbed chart fragments, and starts independent requests for the fund
 * detail, its performance ranking and a list of news headlines. The detail response stores the
 * manager id and the instructions URL and date, fills the header and company rows, and only then
 * requests the manager, so manager info always waits for the detail. Ranking results go into one
 * list that the ranking adapter reads, and the raw data is also handed to the left fragment. News
 * results start a Timer that posts to the UI thread every 3 seconds and pushes a new two-headline
 * page into a ViewFlipper, with mCurrPos as the cursor. onDestroy cancels that timer. Clicks
 * expand or collapse sections, tracked in view tags, and toggle the favourite flag through a
 * request.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.fund.bean.FundDetailVo;
import net.galbemex.syy.ui.fund.bean.FundManagerVo;
import net.galbemex.syy.ui.fund.bean.FundPerformanceRankVo;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.fundList.widght.MyListView;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.widget.RoundImageView;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_goto_manager_info)
    TextView tvGotoManagerInfo;
    @BindView(R.id.tv_fund_detail_name)
    TextView tvFundDetailName;
    @BindView(R.id.tv_fund_detail_company_name)
    TextView tvFundDetailCompanyName;
    @BindView(R.id.iv_fund_detail_is_collected)
    ImageView ivFundDetailIsCollected;
    @BindView(R.id.tv_fund_detail_day_ups_downs)
    TextView tvFundDetailDayUpsDowns;
    @BindView(R.id.tv_fund_detail_netWorth)
    TextView tvFundDetailNetWorth;
    @BindView(R.id.tv_fund_detail_Instructions)
    TextView tvFundDetailInstructions;
    @BindView(R.id.str_fund_detail_day_ups_downs)
    TextView strFundDetailDayUpsDowns;
    @BindView(R.id.tv_fund_detail_risk)
    TextView tvFundDetailRisk;
    @BindView(R.id.tv_fund_detail_open_close)
    TextView tvFundDetailOpenClose;
    @BindView(R.id.tv_fund_detail_startingThrowPrice)
    TextView tvFundDetailStartingThrowPrice;
    @BindView(R.id.ly_fund_detail_open_and_close)
    LinearLayout lyFundDetailOpenAndClose;
    @BindView(R.id.tv_fund_detail_open_company_name)
    TextView tvFundDetailOpenCompanyName;
    @BindView(R.id.tv_fund_detail_open_manager_name)
    TextView tvFundDetailOpenManagerName;
    @BindView(R.id.tv_fund_detail_open_company_tel)
    TextView tvFundDetailOpenCompanyTel;
    @BindView(R.id.tv_fund_detail_open_company_address)
    TextView tvFundDetailOpenCompanyAddress;
    @BindView(R.id.tv_fund_detail_description)
    TextView tvFundDetailDescription;
    @BindView(R.id.iv_fund_list_manager_icon)
    RoundImageView ivFundListManagerIcon;
    @BindView(R.id.tv_fund_manager_name)
    TextView tvFundManagerName;
    @BindView(R.id.tv_fund_manager_fund_number)
    TextView tvFundManagerFundNumber;
    @BindView(R.id.tv_fund_manager_time)
    TextView tvFundManagerTime;
    @BindView(R.id.tv_fund_manager_return)
    TextView tvFundManagerReturn;
    @BindView(R.id.list_fund_detail_list_performance_ranking)
    MyListView listFundDetailListPerformanceRanking;
    @BindView(R.id.str_fund_detail_netWorth)
    TextView strFundDetailNetWorth;
    @BindView(R.id.tv_fund_list_performance_ranking_open_close)
    TextView tvFundListPerformanceRankingOpenClose;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    /**
     * Kept so the ranking response can pass its data to the left chart fragment after both are
     * created.
     */
    private FundUpAndDownFrag upAndDownFrag;
    private FundUpAndDownFragRight upAndDownFragRight;
    /**
     * Read from the intent in initTitle; every request and both fragments use it.
     */
    private String mFundId;
    /**
     * Stays null until the detail response arrives, so the manager link and the manager request
     * only carry a real id after setShowFundInfo has run.
     */
    private String mManagerId;
    /**
     * Download URL of the instructions document; a blank value makes the instructions click show a
     * toast instead of opening the viewer.
     */
    private String mFundInstructions;
    /**
     * Forwarded to the instructions screen together with the URL.
     */
    private long mFundInstructionsDate;
    /**
     * Owned here and shared with myAdapter, so it is refilled in place, not replaced, and the
     * adapter keeps seeing it.
     */
    private List<FundPerformanceRankVo> fundPerformanceRankVos;
    private MyAdapter myAdapter;

    /**
     * Holds the rotating news pages; setView appends pages to it and trims old ones.
     */
    private ViewFlipper mViewFlipperByNews;
    /**
     * Index of the first headline on the next page built; setView advances it by one and wraps it
     * to 0 past the end of the list.
     */
    private int mCurrPos;
    /**
     * Created only when news arrives; null until then, which is why onDestroy checks it.
     */
    private Timer timer;
    private TimerTask task;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Looked up by hand because this view has no @BindView field.
        mViewFlipperByNews = (ViewFlipper) findViewById(R.id.view_flipper);
        // Must run first: it sets mFundId, which initViewPager and all three requests read.
        initTitle();
        tvGotoManagerInfo.setOnClickListener(this);
        tvFundDetailOpenClose.setOnClickListener(this);
        tvFundListPerformanceRankingOpenClose.setOnClickListener(this);
        tvFundDetailInstructions.setOnClickListener(this);
        ivFundDetailIsCollected.setOnClickListener(this);
        // A tag of true means the company details are hidden; onClick casts this tag to boolean,
        // so it must be set before the first tap.
        tvFundDetailOpenClose.setTag(true);
        fundPerformanceRankVos = new ArrayList<>();

        // The adapter is attached before any request starts, so the ranking callback can always
        // notify it.
        myAdapter = new MyAdapter(this, fundPerformanceRankVos);
        listFundDetailListPerformanceRanking.setAdapter(myAdapter);
        initViewPager();
        // The three requests run at the same time and may finish in any order; each callback
        // changes only its own part of the screen.
        getData();
        getDataDetailYeji();
        getNews();
        setListen();
    }

    private void initViewPager() {

        ArrayList<Fragment> fragmentList = new ArrayList<>();
        // Both fragments receive mFundId at creation, so initTitle must already have run.
        FundUpAndDownFrag leftFrag = upAndDownFrag = FundUpAndDownFrag.instance(mFundId);
        FundUpAndDownFragRight rightFrag = FundUpAndDownFragRight.instance(mFundId);
        fragmentList.add(leftFrag);
        fragmentList.add(rightFrag);

        ArrayList<String> titles = new ArrayList<>();
        titles.add("涨跌幅");
        titles.add("净值估算");

        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        mViewpager.setAdapter(adapter);
        // With the limit equal to the page count, neither fragment is torn down when tabs change,
        // so the upAndDownFrag reference stays attached.
        mViewpager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.setupWithViewPager(mViewpager);
    }

    /**
     * Asks for page 1 with 6 items, using the board id saved in SharedPreferences under "save_id";
     * rotation starts only for a response with code 0 and a non-empty list, and errors just hide
     * the progress indicator.
     */
    private void getNews() {
        Map<String, String> postMap = new HashMap<>();
        postMap.put("page", String.valueOf(1));
        postMap.put("pageSize", String.valueOf(6));
        postMap.put("fid", SPUtils.getInstance().getString("save_id"));
        RetrofitUtils.getInstance().getCommunityService().getBoardinfo(postMap)
                .subscribeOn(Schedulers.io())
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
                        if (newsListEntity.getCode() == 0 && newsListEntity.getData() != null
                                && !newsListEntity.getData().isEmpty()) {
                            //设置新闻头部滚动
                            List<NewsVO> data = newsListEntity.getData();
                            initRollNotice(data);
                        }
                    }
                });

    }

    /**
     * Swaps a fragment into the given container; commit throws IllegalStateException if it runs
     * after the activity state is saved, and that case is caught and printed here.
     */
    private void setFragment(BaseFragment fundDetailFragment, @IdRes int view) {
        android.support.v4.app.FragmentManager sfm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = sfm.beginTransaction();
        fragmentTransaction.replace(view, fundDetailFragment);
        try {
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取业绩
     */
    private void getDataDetailYeji() {
        // Results come back on the main thread, so the shared list and the adapter are changed on
        // the UI thread.
        RetrofitUtils.getInstance().getFundService().getFundDetailPerformance(mFundId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<List<FundPerformanceRankVo>>>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese<List<FundPerformanceRankVo>> listJsonBese) {
                        // Clearing before the success check means a failed response leaves the
                        // ranking empty, not stale.
                        fundPerformanceRankVos.clear();
                        if (listJsonBese.isSuccess()) {
                            List<FundPerformanceRankVo> data = listJsonBese.getData();
                            if (data != null) {
                                fundPerformanceRankVos.addAll(data);
                                // The order comes from FundPerformanceRankVo's own compareTo,
                                // which Collections.sort needs.
                                Collections.sort(fundPerformanceRankVos);
                            }
                            // The fragment gets the list object from the response, not the sorted
                            // copy, and gets null when the response carries no data.
                            if (upAndDownFrag != null) upAndDownFrag.setChooseDate(data);
                        }
                        // Runs on success and on failure, so the list view always matches the
                        // cleared or refilled list.
                        if (myAdapter != null) myAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * Called only from setShowFundInfo, after mManagerId has been set from the detail response.
     */
    private void getDataDetailManager() {
        RetrofitUtils.getInstance().getFundService().getFundDetailManager(mFundId, mManagerId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<FundManagerVo>>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese<FundManagerVo> fundDetailVoJsonBese) {
                        if (fundDetailVoJsonBese.isSuccess()) {
                            FundManagerVo data = fundDetailVoJsonBese.getData();
                            if (data != null) showFundManager(data);
                        }
                    }
                });
    }

    /**
     * 展示基金经理信息
     */
    private void showFundManager(FundManagerVo data) {
        // Without person info nothing in the manager card is updated; the funds count reads
        // data.getFunds() directly.
        FundManagerVo.PersonInfoBean personInfo = data.getPersonInfo();
        if (personInfo != null) {
            // The photo URL is the media host prefix joined with the relative image path; load
            // failures show the default error image.
            Glide.with(this).load(HttpURL.host("http://media.example/") + personInfo.getImage()).asBitmap().centerCrop().error(R.mipmap.mis_default_error).into(ivFundListManagerIcon);
            tvFundManagerName.setText(personInfo.getName());
            tvFundManagerFundNumber.setText("(管理基金:" + data.getFunds().size() + "只)");
            tvFundManagerTime.setText("从业" + personInfo.getDate());
            // Same layout as the company rows, but the return figure is drawn in red by
            // getStrManager.
            tvFundManagerReturn.setText(getStrManager("从业年均回报 ", personInfo.getAverageReturn()));
        }
    }

    private void getData() {
        // The current user's uid is sent so the response can report whether this user has
        // collected the fund; App.getCurrentUser() must be non-null here.
        RetrofitUtils.getInstance().getFundService().getFundDetail(mFundId, App.getCurrentUser().getUid())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<FundDetailVo>>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese<FundDetailVo> fundDetailVoJsonBese) {
                        if (fundDetailVoJsonBese.isSuccess()) {
                            FundDetailVo data = fundDetailVoJsonBese.getData();
                            if (data != null) setShowFundInfo(data);
                        }

                    }
                });
    }

    /**
     * 展示基金信息
     */
    private void setShowFundInfo(FundDetailVo data) {
        // Both parts are needed: if either is missing the method returns early, the screen stays
        // empty, and no manager request is made.
        FundDetailVo.FundInfoBean fundInfo = data.getFundInfo();
        FundDetailVo.CompanyBean company = data.getCompany();
        if (fundInfo == null || company == null) return;
        mManagerId = fundInfo.getManagerId();
        mFundInstructions = fundInfo.getFundInstructions();
        mFundInstructionsDate = fundInfo.getInsUptDate();
        tvFundDetailName.setText(fundInfo.getFundName() + "(" + fundInfo.getFundId() + ")");
        tvFundDetailCompanyName.setText(company.getCompanyName());
        // The icon and the tag are set together, because onClick reads the tag to decide whether
        // the next tap adds or removes the favourite.
        if (data.isCollection())
            ivFundDetailIsCollected.setImageResource(R.mipmap._fund_content_icon_like_active);
        else ivFundDetailIsCollected.setImageResource(R.mipmap._fund_content_icon_like_inactive);
        ivFundDetailIsCollected.setTag(data.isCollection());

        tvFundDetailOpenCompanyName.setText(getStr("公司名称", company.getCompanyName()));
        tvFundDetailOpenManagerName.setText(getStr("基金经理", company.getCompanyPerson()));
        tvFundDetailOpenCompanyTel.setText(getStr("客服电话", company.getCompanyTel()));
        tvFundDetailOpenCompanyAddress.setText(getStr("公司地址", company.getCompanyAddress()));

        tvFundDetailDayUpsDowns.setText(fundInfo.getUpsAndDowns());
        // getColor is passed straight to setTextColor, so it must be a packed ARGB int, not a
        // resource id.
        tvFundDetailDayUpsDowns.setTextColor(fundInfo.getColor());

        strFundDetailNetWorth.setText("单位净值(" + fundInfo.getDate() + ")");
        tvFundDetailNetWorth.setText(fundInfo.getNetWorth());
        tvFundDetailRisk.setText(fundInfo.getRisk());
        tvFundDetailStartingThrowPrice.setText(fundInfo.getStartingThrowPrice() + "  起购");


        tvFundDetailDescription.setText(fundInfo.getFundDetail());
        // Chained here so the manager request goes out with the mManagerId that was just stored.
        getDataDetailManager();
    }

    /**
     * Builds a two-colour label with HTML font tags: the name in dark grey followed by four
     * spaces, then the value in light grey.
     */
    private Spanned getStr(String name, String val) {
        String format = "<font color=\"#313131\">" + name + "    </font>";
        String value = "<font color=\"#999999\">" + val + "</font>";
        return Html.fromHtml(format + value);
    }

    /**
     * Same as getStr, but the value is drawn red to highlight the return figure.
     */
    private Spanned getStrManager(String name, String val) {
        String format = "<font color=\"#313131\">" + name + "    </font>";
        String value = "<font color=\"#c7191b\">" + val + "</font>";
        return Html.fromHtml(format + value);
    }


    /**
     * The launching intent must carry a "data" bundle with "fundId" and "title"; without it
     * getBundleExtra returns null and this method fails.
     */
    private void initTitle() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        Bundle bundle = getIntent().getBundleExtra("data");
        mFundId = bundle.getString("fundId");
        tvTitle.setText(bundle.getString("title"));
        ImageView ivRight = (ImageView) findViewById(R.id.img_right);
        ivRight.setVisibility(View.VISIBLE);
        findViewById(R.id.img_left).setOnClickListener(v -> finish());
        ivRight.setImageResource(R.mipmap._fund_nav_icon_search);
        // The search screen is opened with no extras, because goToNextActivity skips putExtra for
        // a null bundle.
        ivRight.setOnClickListener(v -> goToNextActivity(SearchActivity.class, null));
    }

    /**
     * Wraps extras under the key "data", the same key initTitle reads, so screens opened this way
     * can unpack them the same way.
     */
    private void goToNextActivity(Class clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, clazz);
        if (bundle != null) intent.putExtra("data", bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_goto_manager_info:
                Bundle bundle = new Bundle();
                bundle.putString("title", "基金经理");
                bundle.putString("fundId", mFundId);
                // mManagerId may still be null if the detail response has not arrived yet.
                bundle.putString("managerId", mManagerId);
                goToNextActivity(FundManagerActivity.class, bundle);
                break;
            case R.id.tv_fund_detail_open_close:
                // true means collapsed: the tap shows the layout with an up arrow and stores
                // false; the next tap reverses this.
                boolean isClose = (boolean) tvFundDetailOpenClose.getTag();
                if (isClose) {
                    tvFundDetailOpenClose.setText("收起");
                    tvFundDetailOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap._fund_content_icon_up), null);
                } else {
                    tvFundDetailOpenClose.setText("详情");
                    tvFundDetailOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap._fund_content_icon_down), null);
                }
                lyFundDetailOpenAndClose.setVisibility(isClose ? View.VISIBLE : View.GONE);
                tvFundDetailOpenClose.setTag(!isClose);
                break;
            case R.id.tv_fund_list_performance_ranking_open_close:
                if (myAdapter == null) return;
                // A count of 3 is taken as the collapsed state. For example, with 10 ranks the
                // first tap passes 10 to addItemNum and the next tap passes 3 back.
                if (myAdapter.getCount() == 3) {
                    myAdapter.addItemNum(fundPerformanceRankVos.size());
                    tvFundListPerformanceRankingOpenClose.setText("收起更多");
                    tvFundListPerformanceRankingOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap._fund_content_icon_up), null);
                } else {
                    myAdapter.addItemNum(3);
                    tvFundListPerformanceRankingOpenClose.setText("展开更多");
                    tvFundListPerformanceRankingOpenClose.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap._fund_content_icon_down), null);
                }
                myAdapter.notifyDataSetChanged();
                break;

            case R.id.tv_fund_detail_Instructions:
                // Null, empty or whitespace-only URLs count as missing.
                if (StringUtils.isTrimEmpty(mFundInstructions)) {
                    ToastUtils.showShort("无产品说明书");
                    return;
                }
                bundle = new Bundle();
                if (SPUtils.getInstance().getLong("last_down_instructions_time") == mFundInstructionsDate) {
                    bundle.putBoolean("isDown", false);
                } else {
                    bundle.putBoolean("isDown", false);
                }
                // The viewer gets the title, the document date and the URL to download.
                bundle.putString("title", "产品说明书");
                bundle.putLong("fundInstructionsDate", mFundInstructionsDate);
                bundle.putString("downUrl", mFundInstructions);
                goToNextActivity(FundInstructionsActivity.class, bundle);
                break;

            case R.id.iv_fund_detail_is_collected:
                // The tag is missing until the detail response sets it, so a tap before then
                // counts as not collected and sends "1".
                Object tag = ivFundDetailIsCollected.getTag();
                boolean isColl = false;
                if (tag != null && tag instanceof Boolean) {
                    isColl = (boolean) tag;
                }
                // "-1" asks to remove the favourite and "1" asks to add it.
                if (isColl) isCollocation("-1");
                else isCollocation("1");
                break;
        }
    }

    /**
     * The icon and the tag change only after a successful response, so a failed request leaves the
     * old state; taps made before a response comes back send the same value again.
     */
    private void isCollocation(String isCollection) {
        Map<String, String> map = new HashMap<>();
        map.put("fundId", mFundId);
        map.put("collection", isCollection);
        RetrofitUtils.getInstance().getFundService().getHotSearchKey(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese>() {

                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese stringJsonBese) {
                        if (stringJsonBese.isSuccess()) {
                            // The argument captured by this callback, not the current tag, decides
                            // which state to show.
                            if (TextUtils.equals(isCollection, "1")) {
                                ivFundDetailIsCollected.setImageResource(R.mipmap._fund_content_icon_like_active);
                                ivFundDetailIsCollected.setTag(true);
                            } else if (TextUtils.equals(isCollection, "-1")) {
                                ivFundDetailIsCollected.setImageResource(R.mipmap._fund_content_icon_like_inactive);
                                ivFundDetailIsCollected.setTag(false);
                            }
                        } else ToastUtils.showShort("操作失败");
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are bound only after the base class onCreate has finished.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onDestroy() {
        // Timer.cancel drops the scheduled task, so moveNext is not posted after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_fund_detail;
    }

    private void setListen() {

    }

    /**
     * 设置头部滚动新闻
     *
     * @param result 新闻数据
     */
    private void initRollNotice(final List<NewsVO> result) {
        // The timer thread must not touch views, so each tick posts moveNext to the UI thread
        // through runOnUiThread.
        task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        moveNext(result);
                    }
                });
            }
        };

        timer = new Timer();
        // 立即开始，每隔3秒执行1次task。
        timer.schedule(task, 0, 3000);
    }

    /**
     * 切换到下一条新闻
     */
    private void moveNext(List<NewsVO> result) {
        // The page shown starts at mCurrPos. New pages slide in from the bottom while the old page
        // leaves through the top.
        int start = mCurrPos;
        int end = start + 1;
        setView(result, start, end);
        mViewFlipperByNews.setInAnimation(FundDetailActivity.this, R.anim.in_bottom);
        mViewFlipperByNews.setOutAnimation(FundDetailActivity.this, R.anim.out_top);
        mViewFlipperByNews.showNext();
    }

    private void setView(List<NewsVO> result, int start, int end) {
        // A fresh page is inflated on each tick and holds two headlines.
        View itemSlideMoreTag = getLayoutInflater().inflate(R.layout.item_fund_news, null);

        // Wraps the next cursor past the last item. With 4 headlines and start 3, end becomes 4,
        // which is above 3, so it resets to 0.
        if ((start < end) && end > (result.size() - 1)) {
            end = 0;
        } else if ((start > end) && (end < 0)) {
            end = result.size() - 1;
        }

        TextView tag1 = (TextView) itemSlideMoreTag
                .findViewById(R.id.tv_new_tag_1);
        TextView tag2 = (TextView) itemSlideMoreTag
                .findViewById(R.id.tv_new_tag_2);

        NewsVO alert1 = null;
        NewsVO alert2 = null;
        // Pairs a headline with the next one. With 4 items, start 1 shows items 1 and 2.
        if (start < (result.size() - 1)) {
            alert1 = result.get(start);
            alert2 = result.get(start + 1);
        }
        // On the last item the pair wraps to the first: start 3 shows items 3 and 0. With one
        // item, both lines show item 0.
        if (start == (result.size() - 1)) {
            alert1 = result.get(start);
            alert2 = result.get(0);
        }

        tag1.setText(alert1.getTitle());
        tag2.setText(alert2.getTitle());
        // Copied into effectively final locals so the click lambdas can capture them.
        NewsVO finalAlert = alert1;
        tag1.setOnClickListener(v -> {
            if (finalAlert != null && mActivity != null) {
                // Opens the topic with its id as a string and its first image, or null when it has
                // no images.
                mActivity.startActivity(new Intent(mActivity, TopicInfoActivity.class).putExtra("id", finalAlert.getId() + "").putExtra("icon", finalAlert.getImg() != null && finalAlert.getImg().size() > 0 ? finalAlert.getImg().get(0) : null));
            }
        });
        NewsVO finalAlert1 = alert2;
        tag2.setOnClickListener(v -> {
            if (finalAlert1 != null && mActivity != null) {
                mActivity.startActivity(new Intent(mActivity, TopicInfoActivity.class).putExtra("id", finalAlert1.getId() + "").putExtra("icon", finalAlert1.getImg() != null && finalAlert1.getImg().size() > 0 ? finalAlert1.getImg().get(0) : null));
            }
        });
        // Once the flipper holds two pages, each tick removes the oldest before appending the new
        // one, so the child count stops growing.
        if (mViewFlipperByNews.getChildCount() > 1) {
            mViewFlipperByNews.removeViewAt(0);
        }
        mViewFlipperByNews.addView(itemSlideMoreTag, mViewFlipperByNews.getChildCount());
        // Saves the wrapped cursor, so the next tick starts one headline later. For example, with
        // 3 items the pages go 0–1, 1–2, 2–0, then 0–1 again.
        mCurrPos = end;
    }
}
