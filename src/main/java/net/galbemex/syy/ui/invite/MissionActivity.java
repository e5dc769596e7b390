/*
 * Shows the user's mission list and lets them open red packets. Each time the screen resumes,
 * `initMissionView` sets default click targets for each `MissionView`. Two requests then go
 * through the shared `RedPacketService`. `getMissionList` fills in the remaining packet count and
 * each mission's progress. `getHomePage` may replace the complete-info target. Opening a packet is
 * refused locally while the remembered count is 0; on success the server's new count and the
 * formatted amount are shown, and the card switches to its opened state. All results come back on
 * the main thread, so they update views directly.
 */
package net.galbemex.syy.ui.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;

import java.text.DecimalFormat;
import java.util.Locale;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.bean.OpenRedPackRespBean;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.activity.CommunitySquareActivity;
import net.galbemex.syy.ui.main.MainActivity;
import net.galbemex.syy.ui.mine.PersonalDataActivity;
import net.galbemex.syy.ui.user.ShareDetailActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;
import net.galbemex.syy.ui.wallet.RulesActivity;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.widget.wallet.MissionView;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MissionActivity extends BaseActivity {
    public static final String TAG = "MissionActivity";
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_red_packets_remain)
    TextView tvRedPacketsRemain;
    @BindView(R.id.iv_open_red_packet)
    ImageView ivOpenRedPacket;
    @BindView(R.id.tv_open_red_packet)
    TextView tvOpenRedPacket;
    @BindView(R.id.iv_open_red_packet_done)
    ImageView ivOpenRedPacketDone;
    @BindView(R.id.tv_continue_opening)
    TextView tvContinueOpening;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.cl_red_packet)
    ConstraintLayout clRedPacket;
    @BindView(R.id.mv_follow_community)
    MissionView mvFollowCommunity;
    @BindView(R.id.mv_complete_info)
    MissionView mvCompleteInfo;
    @BindView(R.id.mv_post_thread)
    MissionView mvPostThread;
    @BindView(R.id.mv_post_comment)
    MissionView mvPostComment;
    @BindView(R.id.mv_share_thread)
    MissionView mvShareThread;
    @BindView(R.id.mv_share_news)
    MissionView mvShareNews;
    @BindView(R.id.mv_continuous_login)
    MissionView mvContinuousLogin;
    @BindView(R.id.mv_invite)
    MissionView mvInvite;

    /**
     * Remaining red packets as last reported by the server, either from the mission list or from
     * an open response. It starts at 0, so `openRedPacket` refuses to run until the mission list
     * has loaded a positive count.
     */
    private int mRemainRedPack = 0;
    /**
     * Created on first use by whichever request runs first; `getHomePage` re-fetches it on every
     * call.
     */
    private RedPacketService mService;

    @Override
    protected int getLayout() {
        return R.layout.activity_mission;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tvTitle.setText(getString(R.string.mission_title));
        tvRight.setText("规则说明");
        // Shows 0 at first; `getMissionList` overwrites this once the server answers.
        tvRedPacketsRemain.setText(getResources().getString(R.string.red_packets_remain, mRemainRedPack));
    }

    /**
     * Runs on every return to this screen, so listeners are reset and both requests repeat,
     * picking up progress made on the screens the missions link to. `getHomePage` is called after
     * `initMissionView`, so its complete-info listener replaces the default one set there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initMissionView();
        getMissionList();
        getHomePage();
    }

    /**
     * Sets where each mission's to-do button leads. The comment, thread-sharing, news-sharing and
     * follow-community rows also finish this screen, while the others keep it on the back stack.
     */
    private void initMissionView() {
        mvCompleteInfo.setOnToDoClickListener(v -> {
            startActivity(new Intent(this, PersonalDataActivity.class));
        });
        mvPostThread.setOnToDoClickListener(v -> {
            CommunityEditActivity.toCommunityEditActivity(MissionActivity.this,1,0);
        });
        mvPostComment.setOnToDoClickListener(v -> {
            // The "index" extra picks the tab `MainActivity` opens on; the comment and
            // thread-sharing rows use 1 and the news row uses 0.
            startActivity(new Intent(this, MainActivity.class).putExtra("index", 1));
            finish();
        });
        mvShareThread.setOnToDoClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class).putExtra("index", 1));
            finish();
        });
        mvShareNews.setOnToDoClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class).putExtra("index", 0));
            finish();
        });
        mvContinuousLogin.setOnToDoClickListener(v -> {
            startActivity(new Intent(MissionActivity.this, UserDongTaiInfoActivity.class).putExtra("id", App.getCurrentUser().getUid()));
        });
        // The invite page's address is built from the configured host plus the current user's uid.
        mvInvite.setOnToDoClickListener(v -> {
            //跳转到分享页面查看邀请情况
            startActivity(new Intent(MissionActivity.this, ShareDetailActivity.class).putExtra("url", HttpURL.host("http://app.mission.example/") + "mobile/my-share-" + App.getCurrentUser().getUid() + "-1.htm"));
        });
        mvFollowCommunity.setOnToDoClickListener(v -> {
            startActivity(new Intent(this, CommunitySquareActivity.class));
            finish();
        });
    }

    private void createService() {
        mService = RetrofitUtils.getInstance().getRedPackService();
    }

    /**
     * Loads the user's home-page data only to decide where the complete-info row leads. If no user
     * object is stored under "curr_user", it shows a toast and closes the screen before any
     * request is sent.
     */
    private void getHomePage() {
        createService();

        UserVO userVO = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (userVO == null) {
            ToastUtils.showShort("出现异常");
            finish();
            return;
        }

        ProgressUtils.showProgress(this, "");
        mService.getHomePage(userVO.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the default complete-info listener from
                        // `initMissionView` stays in place.
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(HomePageBean bean) {
                        // Example: an empty WeChat open id with a complete count of 4 sends the
                        // row to account management, while a count of 3, or any non-empty open id,
                        // keeps the personal-data page.
                        boolean notBoundWx = TextUtils.isEmpty(bean.getData().getWechatOpenId()) && bean.getCompleteNum() == 4;
                        if (notBoundWx) {
                            mvCompleteInfo.setOnToDoClickListener(v -> {
                                startActivity(new Intent(MissionActivity.this, UserManagerActivity.class));
                            });
                        } else {
                            mvCompleteInfo.setOnToDoClickListener(v -> {
                                //进入个人信息页面
                                startActivity(new Intent(MissionActivity.this, PersonalDataActivity.class));
                            });
                        }
                    }
                });
    }

    /**
     * Fetches mission progress and the remaining packet count. A network error shows its message,
     * or a generic text when the message is null.
     */
    private void getMissionList() {
        if (mService == null) {
            createService();
        }

        ProgressUtils.showProgress(this, "");
        mService.getMissionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MissionListRespBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage() != null ? e.getMessage() : "出现异常");
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();


                    }

                    @Override
                    public void onNext(MissionListRespBean bean) {
                        // A non-zero code shows the server's message and leaves every view and the
                        // stored count unchanged.
                        if (bean.getCode() != 0) {
                            ToastUtils.showShort(bean.getMessage());
                            return;
                        }

                        mRemainRedPack = bean.getRedPackNum();
                        tvRedPacketsRemain.setText(getResources().getString(R.string.red_packets_remain, mRemainRedPack));

                        // The mission fields sit two levels down, in `getData().getData()`.
                        MissionListRespBean.InnerData innerData = bean.getData().getData();

                        // The complete-info row gets a single-value status, unlike the count/total
                        // rows below.
                        mvCompleteInfo.setStatus(innerData.getComplete());

                        MissionListRespBean.MultiMissionBean postThread = innerData.getPostThread();
                        MissionListRespBean.MultiMissionBean postComment = innerData.getPostComment();
                        MissionListRespBean.MultiMissionBean shareNews = innerData.getShareNews();
                        MissionListRespBean.MultiMissionBean shareThread = innerData.getShareThread();
                        MissionListRespBean.MultiMissionBean checkin = innerData.getCheckin();
                        MissionListRespBean.MultiMissionBean followCommunity = innerData.getFollowCommunity();

                        // Each row gets its done count and its limit, for example 2 of 5 threads
                        // posted; the invite row gets no status here.
                        mvFollowCommunity.setStatus(followCommunity.getCount(), followCommunity.getTotal());
                        mvPostThread.setStatus(postThread.getCount(), postThread.getTotal());
                        mvPostComment.setStatus(postComment.getCount(), postComment.getTotal());
                        mvShareNews.setStatus(shareNews.getCount(), shareNews.getTotal());
                        mvShareThread.setStatus(shareThread.getCount(), shareThread.getTotal());
                        mvContinuousLogin.setStatus(checkin.getCount(), checkin.getTotal());
                    }
                });
    }

    /**
     * Asks the server to open one packet. The local count only gates the request, and the server's
     * reply decides the result.
     */
    private void openRedPacket() {
        if (mRemainRedPack == 0) {
            ToastUtils.showShort("您的剩余红包数为0");
            return;
        }


        if (mService == null) {
            createService();
        }

        ProgressUtils.showProgress(this, "");
        mService.openRedPack()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OpenRedPackRespBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures only hide the progress dialog, so the card stays in its current
                        // state and no message is shown.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(OpenRedPackRespBean bean) {
                        if (bean.getCode() != 0) {
                            ToastUtils.showShort(bean.getMessage());
                        } else {
                            ToastUtils.showShort("红包已打开");

                            // The server's count replaces the local value, so a later click is
                            // gated by what the server reports rather than by a local decrement.
                            mRemainRedPack = bean.getRedPackNum();
                            tvRedPacketsRemain.setText(getResources().getString(R.string.red_packets_remain, mRemainRedPack));

                            // The pattern always gives two decimals, for example 1.5 becomes
                            // "1.50" and shows as "￥1.50".
                            DecimalFormat df = new DecimalFormat("0.00");
                            String data = df.format(bean.getData().getAmount());

                            tvMoney.setText(String.format(Locale.CHINA, "￥%s", data));
                            convertRedPacketView();
                        }
                    }
                });
    }

    /**
     * Switches the card from its closed look to its opened look, showing the amount and the
     * continue button. Nothing in this class switches it back, so later opens only update the
     * amount text.
     */
    private void convertRedPacketView() {
        tvOpenRedPacket.setVisibility(View.GONE);
        ivOpenRedPacket.setVisibility(View.GONE);
        tvContinueOpening.setVisibility(View.VISIBLE);
        ivOpenRedPacketDone.setVisibility(View.VISIBLE);
        tvMoney.setVisibility(View.VISIBLE);
    }

    /**
     * The first-open and continue buttons both run `openRedPacket`, so the zero-count check and
     * the server call are the same for each.
     */
    @OnClick({R.id.iv_back, R.id.tv_open_red_packet, R.id.tv_continue_opening, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_open_red_packet:
                openRedPacket();
                break;
            case R.id.tv_continue_opening:
                openRedPacket();
                break;
            case R.id.tv_right://文字规则说明
                startActivity(new Intent(this, RulesActivity.class));
                break;
        }
    }
}
