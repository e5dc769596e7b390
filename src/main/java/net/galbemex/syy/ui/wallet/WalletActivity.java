/*
 * Shows the wallet balance split into a yuan part and a cents part, and opens the bill, withdraw
 * and task screens from three rows. The balance is fetched on every resume: getBalance creates the
 * service on first use, reads the stored current user and requests its home page data by uid. The
 * amount is formatted to two decimals and cut at the decimal point into two text views. Without a
 * stored user the screen shows a toast and closes.
 */
package net.galbemex.syy.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.invite.MissionActivity;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 钱包Activity
 */
public class WalletActivity extends BaseActivity {

    public static final String TAG = "WalletActivity";

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_bg)
    View vBg;
    @BindView(R.id.tv_curr_balance)
    TextView tvCurrBalance;
    @BindView(R.id.tv_balance_yuan)
    TextView tvBalanceYuan;
    @BindView(R.id.tv_balance_fen)
    TextView tvBalanceFen;
    @BindView(R.id.ll_bill_details)
    LinearLayout llBillDetails;
    @BindView(R.id.do_mission_for_cash)
    LinearLayout doMissionForCash;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;

    private RedPacketService mService;


    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar("我的钱包");
        // The task row's visibility is read from the global flag once, at setup, so a later change
        // to the flag does not affect an open screen.
        doMissionForCash.setVisibility(GlobalField.isRedpacketDispaly ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the amount is fetched again after coming back
        // from any of the screens opened below.
        getBalance();
    }


    @OnClick({R.id.ll_bill_details, R.id.ll_withdraw, R.id.do_mission_for_cash})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_bill_details:
                startActivity(new Intent(this, BillActivity.class));
                break;
            case R.id.do_mission_for_cash:
                startActivity(new Intent(this, MissionActivity.class));
                break;

            case R.id.ll_withdraw:
                startActivity(new Intent(this, WithdrawActivity.class));
                break;
        }
    }

    /**
     * 没有初始化RedPacketService的话还要初始化一次
     */
    private void createService() {
        // The service is kept in the field, so later resumes reuse it instead of asking
        // RetrofitUtils again.
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * 获取余额接口
     */
    private void getBalance() {
        createService();//如果没有初始化RedPacketService的话还要初始化一次
        UserVO userVO = SharePreferenceUtils.getObject("curr_user", UserVO.class);//本地用户信息
        // Without a stored user there is no uid to query with, so the screen closes, and the
        // return stops the request from being built.
        if (userVO == null) {
            ToastUtils.showShort("出现异常");
            finish();
            return;
        }

        ProgressUtils.showProgress(this, "");
        mService.getHomePage(userVO.getUid())
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf writes "null" when the throwable has no message.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();

                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        //把金额拆分成元和分
                        DecimalFormat decimalFormat = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
                        String str = decimalFormat.format(homePageBean.getRedPackAmount());
                        int i = str.indexOf('.');
                        // Example: 12.5 formats as "12.50", giving yuan "12" and fen ".50", so the
                        // fen part keeps the dot; 3.456 rounds to "3.46".
                        String yuan = str.substring(0, i);
                        String fen = str.substring(i, str.length());
                        tvBalanceYuan.setText(yuan);
                        tvBalanceFen.setText(fen);
                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_wallet;
    }
}
