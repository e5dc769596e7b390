/*
 * Shows a fund manager's profile and the funds they manage. initView reads the fund and manager
 * ids from the "data" bundle and starts a single request for both. On a successful reply,
 * showFundManager loads the photo with Glide, fills the name, fund count, tenure and average
 * return, then builds one inflated row per managed fund. The request's Subscription is kept so
 * onDestroy can cancel it before the views go away.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.fund.bean.FundManagerVo;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.widget.RoundImageView;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FundManagerActivity extends BaseActivity {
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
    @BindView(R.id.tv_manager_detail)
    TextView tvManagerDetail;
    @BindView(R.id.ly_manager_funds)
    LinearLayout lyManagerFunds;

    private String mFundId;
    private String mManagerId;
    /**
     * Held only so onDestroy can cancel a request still in flight.
     */
    private Subscription mSubscription;

    @Override
    protected int getLayout() {
        return R.layout.activity_fund_manager;
    }

    @Override
    protected void onDestroy() {
        if (mSubscription != null) {
            // Cancelled before super.onDestroy so a late reply does not call showFundManager on
            // views of a finished activity.
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
    }

    private void initTitle() {
        TextView title = findViewById(R.id.tv_title);
        Bundle data = getIntent().getBundleExtra("data");
        title.setText(data.getString("title"));
        findViewById(R.id.img_left).setOnClickListener(view -> finish());
        mFundId = data.getString("fundId");
        mManagerId = data.getString("managerId");
        // Called after both ids are read, since the request sends them both.
        getDataDetailManager();
    }


    private void getDataDetailManager() {
        mSubscription = RetrofitUtils.getInstance().getFundService()
                .getFundDetailManager(mFundId, mManagerId)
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
                    public void onNext(JsonBese<FundManagerVo> netWorthJsonBase) {
                        if (netWorthJsonBase.isSuccess()) {
                            FundManagerVo fundDetailVo = netWorthJsonBase.getData();
                            // A failed reply or a null body leaves the screen as laid out, with no
                            // message.
                            if (fundDetailVo != null) {
                                showFundManager(fundDetailVo);
                            }
                        }
                    }
                });
    }


    private Spanned getStrManager(String name, String returnX) {
        // The label is dark gray with trailing spaces and the value red, joined into one span; for
        // example ("从业年均回报 ", "8%") shows the label followed by a red "8%".
        String str1 = "<font color=\"#313131\">" + name + "    </font>";
        String str2 = "<font color=\"#c7191b\">" + returnX + "</font>";
        return Html.fromHtml(str1 + str2);
    }

    private void showFundManager(FundManagerVo fundManagerVo) {

        FundManagerVo.PersonInfoBean personInfo = fundManagerVo.getPersonInfo();
        List<FundManagerVo.FundsBean> funds = fundManagerVo.getFunds();
        // Both parts are required; if either is missing, nothing on the screen is filled.
        if (personInfo == null || funds == null) {
            return;
        }

        // The photo URL is the HttpURL.host result followed by the image path; on failure the
        // default error image is shown.
        Glide.with(this)
                .load(HttpURL.host("http://app.fund.example/") + personInfo.getImage())
                .asBitmap()
                .centerCrop()
                .error(R.mipmap.mis_default_error)
                .into(ivFundListManagerIcon);
        /*经理名称*/
        tvFundManagerName.setText(personInfo.getName());
        /*管理基金数量*/
        tvFundManagerFundNumber.setText("(管理基金:" + funds.size() + "只)");
        // The date is shown as given after the "从业" prefix, with no formatting.
        tvFundManagerTime.setText("从业" + personInfo.getDate());
        /*从业年均回报*/
        tvFundManagerReturn.setText(getStrManager("从业年均回报 ", personInfo.getAverageReturn()));
        //基金经理管理的基金数据，遍历添加到列表中
        lyManagerFunds.removeAllViews();
        // The container is emptied before this loop, so a repeat call replaces the rows instead of
        // appending more.
        for (int i = 0; i < funds.size(); i++) {
            FundManagerVo.FundsBean bean = funds.get(i);
            // Inflated with the container as parent but not attached, so the row's layout params
            // apply; addView attaches it at the end of the loop body.
            View itemView = getLayoutInflater().inflate(R.layout.item_fund_manager_fund_list, lyManagerFunds, false);
            TextView tvFundManagerFundName = (TextView) itemView.findViewById(R.id.tv_fund_manager_fund_name);
            TextView tvFundManagerFundReturn = (TextView) itemView.findViewById(R.id.tv_fund_manager_fund_return);
            TextView tvFundManagerPersonTime = (TextView) itemView.findViewById(R.id.tv_fund_manager_person_time);

            tvFundManagerFundName.setText(bean.getName());
            tvFundManagerFundReturn.setText(bean.getReturnX());
            tvFundManagerFundReturn.setTextColor(bean.getColor());
            // Each row shows the manager's start date on that fund followed by "至今".
            tvFundManagerPersonTime.setText(bean.getManagerTime() + "至今");
            lyManagerFunds.addView(itemView);
        }
        tvManagerDetail.setText(personInfo.getDetail());

    }
}
