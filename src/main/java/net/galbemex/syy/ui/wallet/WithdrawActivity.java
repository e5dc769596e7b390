/*
 * Lets the user withdraw a balance to an Alipay account. Each resume fires three independent
 * requests: the withdrawal limit fills limit and the tips text, one home page call fills the yuan
 * and fen balance views and mAmount, and a second home page call sets isBind and mAlipayAccount.
 * Binding runs as a chain started from the account dialog: getAuthInfo fetches an auth string,
 * alipayAuth hands it to AlipayUtil.auth2, and the returned auth code goes with
 * mPendingAlipayAccount to bindAlipay. The withdraw button checks binding, the amount text and
 * limit in turn before calling withdraw with the stored account.
 */
package net.galbemex.syy.ui.wallet;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import net.galbemex.syy.R;
import net.galbemex.syy.alipay.AlipayUtil;
import net.galbemex.syy.alipay.AuthResult;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.AlipayBean;
import net.galbemex.syy.bean.BaseBean;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.bean.WithdrawLimitBean;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawActivity extends BaseActivity {

    public static final String TAG = "WithdrawActivity";
    @BindView(R.id.tv_balance_yuan)
    TextView tvBalanceYuan;
    @BindView(R.id.tv_balance_fen)
    TextView tvBalanceFen;
    @BindView(R.id.et_amount)
    EditText etAmount;
    @BindView(R.id.iv_choose)
    ImageView ivChoose;
    @BindView(R.id.tv_alipay_account)
    TextView tvAlipayAccount;
    @BindView(R.id.tv_withdraw_tips)
    TextView tvWithdrawTips;

    /**
     * Created lazily by createService, which every request method calls first, so the requests can
     * start in any order.
     */
    private RedPacketService mService;
    /**
     * Latest red packet balance from the home page response, kept as a float for the withdraw-all
     * button.
     */
    private float mAmount = 0;
    /**
     * True only after a home page response carries a non-empty Alipay id or a bind succeeds; until
     * then the withdraw button stops at a toast.
     */
    private boolean isBind = false;
    /**
     * The account sent with each withdrawal. It is set from the home page response or from a
     * successful bind.
     */
    private String mAlipayAccount = "";
    /**
     * The account typed in the dialog just before authorization, passed to bindAlipay.
     */
    private String mPendingAlipayAccount = "";
    /**
     * Stays 0 until the limit response arrives, and 0 blocks withdrawing, as does a 0 from the
     * server; a positive value is the minimum amount; a negative value skips the minimum check.
     */
    private int limit = 0;      // 提现限制

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitleBar("提现");
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The three requests are independent and may answer in any order; running them here
        // refreshes the screen each time the user comes back, for example from the record screen.
        getWithdrawLimit();
        getBalance();
        checkBindAlipay();
    }

    private void getWithdrawLimit() {
        createService();
        // Errors and completion are ignored here, so a failed call leaves limit and the tips text
        // as they were.
        mService.getWithdrawLimit()
                .compose(NetUtils.getTransformer(this))
                .subscribe(new Subscriber<GenericBaseBean<WithdrawLimitBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GenericBaseBean<WithdrawLimitBean> bean) {
                        // Only code 0 updates limit, and the tips text is rewritten only for a
                        // positive value, e.g. 10 yields a note that one withdrawal per week is
                        // allowed with a minimum of 10 yuan.
                        if (bean.getCode() == 0) {
                            limit = bean.getData().getLimit();
                            if (limit > 0) {
                                tvWithdrawTips.setText(String.format(Locale.CHINA,"每周仅可提现一次，最低提现金额为%d元",limit));
                            }
                        }
                    }
                });
    }

    @OnClick({R.id.tv_record, R.id.tv_withdraw_all, R.id.v_choose_bg, R.id.btn_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_record:
                startActivity(new Intent(this, WithdrawRecodeActivity.class));
                break;
            case R.id.tv_withdraw_all:
                // Writes the raw float, e.g. 12.5f becomes "12.5" while the balance views show 12
                // and .50; the text still goes through the checks of the withdraw button.
                etAmount.setText(String.valueOf(mAmount));
                break;
            case R.id.v_choose_bg:
                createInputAlipayAccountDialog().show();
                break;
            case R.id.btn_withdraw:
                // The checks run in order: binding, non-empty text, a parsable number, then the
                // limit; each failure shows a toast and stops before any request.
                if (!isBind) {
                    ToastUtils.showShort("请先绑定支付宝");
                    return;
                }
                String amount = etAmount.getText().toString();
                if (TextUtils.isEmpty(amount)) {
                    ToastUtils.showShort("请填写金额");
                    return;
                }
                float amountF;
                try{
                    // Float.valueOf throws NumberFormatException for text such as "1.2.3", which
                    // the catch turns into a format toast.
                    amountF = Float.valueOf(amount);
                }catch (Exception e){
                    ToastUtils.showShort("金额格式不正确");
                    return;
                }
                if(limit == 0){
                    ToastUtils.showShort("当前不可提现");
                    return;
                }
                if(limit > 0){
                    // With limit 10, an entry of 9.99 is refused and 10 passes; the comparison
                    // uses the parsed float, but the text as typed is what gets sent.
                    if(amountF < limit) {
                        // limit is passed as the format argument for the %d in the message.
                        ToastUtils.showShort("当前至少%d元才能提现", limit);
                        return;
                    }
                }
                // Sends the typed text and the account last set by a home page response or a
                // successful bind.
                withdraw(amount, mAlipayAccount);
                break;
        }
    }

    // 支付宝账号输入弹窗
    private Dialog createInputAlipayAccountDialog() {
        // Confirmation takes two clicks: the first with a non-empty account locks the field and
        // swaps the input background for the confirm tips, the second starts authorization. A new
        // dialog, and with it a fresh isFirst flag, is built on every tap of the choose area, so
        // each opening starts at the first step.
        Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.dialog_input_alipay_account);
        ImageView ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dialog.dismiss());

        EditText etAccount = dialog.findViewById(R.id.et_input_account);
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm);

        View vEtBg = dialog.findViewById(R.id.v_et_bg);
        TextView tvConfirmTips = dialog.findViewById(R.id.tv_confirm_tips);
        vEtBg.setVisibility(View.VISIBLE);
        tvConfirmTips.setVisibility(View.GONE);
        // When an account is already bound only the hint changes; the steps that follow are the
        // same.
        if (isBind) etAccount.setHint("请输入新的支付宝账号");

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            boolean isFirst = true;

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(etAccount.getText().toString())) {
                    ToastUtils.showShort("账号不能为空");
                } else if (isFirst) {
                    etAccount.setEnabled(false);
                    etAccount.clearFocus();
                    vEtBg.setVisibility(View.GONE);
                    tvConfirmTips.setVisibility(View.VISIBLE);
                    isFirst = false;
                } else {
                    // The request's result is delivered on the main thread after this click
                    // handler returns, so the account stored on the next line is already set when
                    // alipayAuth and bindAlipay read it.
                    getAuthInfo();
                    mPendingAlipayAccount = etAccount.getText().toString();
                    dialog.dismiss();
                }
            }
        });

        return dialog;
    }

    // 检查是否绑定了支付宝
    private void checkBindAlipay() {
        createService();
        // The uid of the user saved under "curr_user" is needed for the request; without a saved
        // user the screen shows an error toast and closes.
        UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (user == null) {
            ToastUtils.showShort("出现异常");
            WithdrawActivity.this.finish();
            return;
        }
        ProgressUtils.showProgress(this, "");
        mService.getHomePage(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(HomePageBean pageBean) {
                        // A non-empty Alipay id marks the account as bound and shows the account
                        // with the chosen icon; an empty id clears the account text and shows the
                        // unchosen icon, leaving mAlipayAccount untouched.
                        isBind = !TextUtils.isEmpty(pageBean.getAlipayId());
                        if (!isBind) {
                            tvAlipayAccount.setText("");
                            ivChoose.setImageResource(R.mipmap.icon_chose_nom);
                        } else {
                            mAlipayAccount = pageBean.getAlipayAccount();
                            tvAlipayAccount.setText(mAlipayAccount);
                            ivChoose.setImageResource(R.mipmap.icon_chose);
                        }
                    }
                });
    }

    // 绑定支付宝
    private void bindAlipay(String authCode, String alipayAccount) {
        // Reached only from alipayAuth, with the auth code and the account typed in the dialog.
        createService();
        ProgressUtils.showProgress(this, "");
        mService.bindAlipay(authCode, alipayAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(BaseBean baseBean) {
                        // On code 0 the account echoed by the server, not the typed one, becomes
                        // mAlipayAccount; any other code changes nothing and shows no message.
                        if (baseBean.getCode() == 0) {
                            isBind = true;
                            mAlipayAccount = baseBean.getAlipayAccount();
                            tvAlipayAccount.setText(mAlipayAccount);
                            ivChoose.setImageResource(R.mipmap.icon_chose);
                            ToastUtils.showShort("绑定成功");
                        }
                    }
                });
    }

    // 获取支付宝授权信息
    private void getAuthInfo() {
        createService();
        ProgressUtils.showProgress(this, "");
        mService.getAuthInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AlipayBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(AlipayBean alipayBean) {
                        // The auth string from the server is passed on to the Alipay authorization
                        // step.
                        alipayAuth(alipayBean.getData().getStr());
                    }
                });
    }

    // 支付宝授权
    private void alipayAuth(String authInfo) {
        // Errors and completion are ignored, so an authorization that fails leaves the binding and
        // the screen unchanged.
        AlipayUtil.auth2(this, authInfo)
                .subscribe(new Observer<AuthResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(AuthResult authResult) {
                        // mPendingAlipayAccount holds the account from the last confirmed dialog.
                        bindAlipay(authResult.getAuthCode(), mPendingAlipayAccount);
                    }
                });
    }

    // 提现
    private void withdraw(String amount, String alipayAccount) {
        createService();
        ProgressUtils.showProgress(this, "");
        mService.withdraw(amount, alipayAccount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(BaseBean bean) {
                        // Any non-zero code shows the server's message; code 0 means the request
                        // was submitted for review, and the balance is not reloaded here.
                        if (bean.getCode() != 0) {
                            ToastUtils.showShort(bean.getMessage());
                        } else {
                            ToastUtils.showShort("提现已提交审核");
                        }
                    }
                });
    }


    private void createService() {
        // Every request method calls this first, so the service is fetched from RetrofitUtils once
        // per activity instance.
        if (mService == null)
            mService = RetrofitUtils.getInstance().getRedPackService();
    }

    // 获取可体现额度
    private void getBalance() {
        createService();
        UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (user == null) {
            ToastUtils.showShort("出现异常");
            WithdrawActivity.this.finish();
            return;
        }
        ProgressUtils.showProgress(this, "");
        // Same home page request as checkBindAlipay, read here only for the balance.
        mService.getHomePage(user.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(HomePageBean pageBean) {
                        // Locale.US symbols keep '.' as the separator, so indexOf below finds it;
                        // the "0.00" pattern always prints at least one integer digit and exactly
                        // two decimals, e.g. 5.3 becomes "5.30".
                        DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
                        mAmount = pageBean.getRedPackAmount();
                        String amount = decimalFormat.format(mAmount);

                        int index = amount.indexOf('.');
                        String yuan = amount.substring(0, index);
                        // The fen part keeps the dot, so "5.30" splits into "5" and ".30" and the
                        // two views read together as the full amount.
                        String fen = amount.substring(index, amount.length());
                        tvBalanceYuan.setText(yuan);
                        tvBalanceFen.setText(fen);
                    }
                });
    }
}
