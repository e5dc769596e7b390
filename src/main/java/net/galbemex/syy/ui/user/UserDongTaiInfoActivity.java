/*
 * Shows a user's profile header, follow and fans counts, and post feed for the uid passed as the
 * string extra "id". When that uid is the logged-in user's, it also shows a daily sign-in button
 * with a streak counter. initView checks the id, decides isMe, and adds a CircleHomeOneFragment
 * for the feed. Every onResume refreshes two things through RxJava Retrofit calls, run on the io
 * thread and delivered on the main thread: the profile (getUser_2 then initHuaTiVO) and the
 * sign-in state (getSignInfo). huaTiVO, the fetched profile, is shared state that the follow/fans
 * taps and the follow toggle read. preSignDay holds the streak, seeded from the server and bumped
 * locally after a successful sign.
 */
package net.galbemex.syy.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseBean;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.UserEntity;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.circle.CircleHomeOneFragment;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 用户动态详情
 */
public class UserDongTaiInfoActivity extends BaseActivity {
    public static final String TAG = "UserDongTaiInfoActivity";
    /**
     * Uid of the profile owner as a string. initView closes the screen when it is empty.
     */
    private String id;
    /**
     * Latest profile from getUser_2. It is null until the first successful response.
     */
    private UserVO huaTiVO;
    @BindView(R.id.btn_sign)
    Button btnSign;
    @BindView(R.id.tv_continuous_sign)
    TextView tvContinuousSign;
    /**
     * True only when a current user exists and their uid equals id. It controls the sign-in views,
     * the follow button and the fragment's uid.
     */
    private boolean isMe = false;
    private RedPacketService mService;
    /**
     * Only these two subscriptions are stored and cancelled in onDestroy; the calls made by sign
     * and getFollow are not kept.
     */
    private Subscription userSubscription;
    private Subscription signInfoSubscription;
    @BindView(R.id.ll_follow)
    LinearLayout llFollow;

    /**
     * Converts the int to a String because initView reads getStringExtra. For example, 42 is put
     * as "42"; an int extra would read back as null and close the screen.
     */
    public static void toUserDetailActivity(Context context, int id) {
        Intent intent = new Intent(context, UserDongTaiInfoActivity.class);
        intent.putExtra("id", String.valueOf(id));
        context.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("动态");
        id = getIntent().getStringExtra("id");
        // Without an id the screen backs out and returns before any fragment is added.
        if (TextUtils.isEmpty(id)) {
            ToastUtils.shortToast(mActivity, "缺少必要参数！");
            onBackPressed();
            return;
        }

        if (App.getCurrentUser() != null && id.equals(App.getCurrentUser().getUid())) {
            isMe = true;
        }

        btnSign.setVisibility(isMe ? View.VISIBLE : View.GONE);
        tvContinuousSign.setVisibility(isMe ? View.VISIBLE : View.GONE);

        // The follow button is made visible only by initHuaTiVO, and only for other users. A tap
        // here toggles the follow state on the server.
        textView(R.id.tv_cancel_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFollow();
            }
        });

        setDefaultFragment();
    }

    /**
     * Adds the feed fragment to the add_fragment container. A uid is passed only for other users,
     * so the fragment gets none when isMe is true.
     */
    private void setDefaultFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务
        FragmentTransaction transaction = fm.beginTransaction();
        CircleHomeOneFragment oneFragment = CircleHomeOneFragment.newInstance(55);
        if (!isMe) {
            oneFragment.setUid(id);
        }
        // 向容器内加入Fragment
        transaction.add(R.id.add_fragment, oneFragment);
        transaction.commit();
    }


    /**
     * Both panels open MyFollowActivity: type 1 lists follows, type 2 lists fans. The counts come
     * from huaTiVO, which is set only after the getUser_2 response arrives; until then a tap does
     * nothing.
     */
    @OnClick({R.id.ll_follow, R.id.ll_fans})
    public void onClickSelect(View view) {
        if (huaTiVO == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_follow://关注
                startActivity(new Intent(mActivity, MyFollowActivity.class)
                        .putExtra("uid", id)
                        .putExtra("type", 1)
                        .putExtra("num", huaTiVO.getFollow_num())
                        .putExtra("isMe", isMe));
                break;
            case R.id.ll_fans://粉丝
                startActivity(new Intent(mActivity, MyFollowActivity.class)
                        .putExtra("uid", id)
                        .putExtra("type", 2)
                        .putExtra("num", huaTiVO.getFans_num())
                        .putExtra("isMe", isMe));
                break;
        }
    }

    /**
     * Consecutive sign-in days shown in tvContinuousSign. Example: the server reports 4, a sign
     * succeeds, and the text then shows 5 without refetching.
     */
    int preSignDay = 0;

    /**
     * On code 0 the UI is updated locally: the streak is bumped, the button turns grey with the
     * signed label, and its listener is removed so it cannot sign twice. Any other code changes
     * nothing. The progress dialog closes on completion or error.
     */
    final void sign() {
        createService();
        ProgressUtils.showProgress(UserDongTaiInfoActivity.this, "");
        mService.sign()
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
                        if (baseBean.getCode() == 0) {
                            ToastUtils.shortToast(UserDongTaiInfoActivity.this, "签到成功");
                            preSignDay += 1;
                            tvContinuousSign.setText(String.format(Locale.CHINA, "连续签到%d天", preSignDay));
                            btnSign.setBackgroundResource(R.drawable.bg_rect_grey_corner);
                            btnSign.setText("已签到");
                            btnSign.setOnClickListener(null);
                        }
                    }
                });
    }

    /**
     * Lazily creates one service instance, shared by sign and getSignInfo.
     */
    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * Always queries the uid of the user stored under "curr_user" in preferences, not id; its
     * results fill the sign-in views, which are visible only when isMe. If no stored user exists,
     * the screen toasts and finishes. getIsChekin == 1 means already signed today. Any other value
     * leaves a red button whose click calls sign.
     */
    private void getSignInfo() {
        createService();
        UserVO currUser = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (currUser == null) {
            com.blankj.utilcode.util.ToastUtils.showShort("出现异常");
            finish();
            return;
        }
        ProgressUtils.showProgress(this, "");
        signInfoSubscription = mService.getHomePage(currUser.getUid())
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
                    public void onNext(HomePageBean baseBean) {
                        // A non-zero code is ignored, so the views keep their previous state.
                        if (baseBean.getCode() != 0) {
                            return;
                        }
                        preSignDay = baseBean.getData().getContinuteDay();
                        tvContinuousSign.setText(String.format(Locale.CHINA, "连续签到%d天", preSignDay));
                        boolean hasSignToday = baseBean.getData().getIsChekin() == 1;
                        btnSign.setBackgroundResource(hasSignToday ? R.drawable.bg_rect_grey_corner : R.drawable.bg_rect_red_corner);
                        btnSign.setText(hasSignToday ? "已签到" : "签到");
                        if (hasSignToday) {
                            btnSign.setOnClickListener(null);
                        } else {
                            btnSign.setOnClickListener(v -> {
                                sign();
                            });
                        }

                    }
                });
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_user_dongtai_info;
    }


    /**
     * Both requests run on every resume, so counts, follow state and sign state are re-read after
     * returning from screens such as MyFollowActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUser_2();
        getSignInfo();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending responses so their callbacks do not touch this activity's views after it
        // is destroyed.
        if (userSubscription != null) {
            userSubscription.unsubscribe();
        }
        if (signInfoSubscription != null) {
            signInfoSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * One endpoint both follows and unfollows. The server's message is toasted whatever the
     * status. Only on status 0, and only for another user, is is_follow flipped locally (0 becomes
     * 1, anything else becomes 0) and the button label updated. It relies on huaTiVO being set,
     * which initHuaTiVO, the method that reveals the button, guarantees.
     */
    private void getFollow() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        ProgressUtils.showProgress(mActivity, "");
        // observeOn before subscribeOn still runs the request on io and delivers results on the
        // main thread, because subscribeOn affects the source wherever it sits in the chain.
        RetrofitUtils.getInstance().getMineService()
                .getUserFollow(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();

                        LogUtils.error("TAG", e.toString());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        if (baseEntity.getStatus() == 0 && !isMe) {
                            huaTiVO.setIs_follow(huaTiVO.getIs_follow() == 0 ? 1 : 0);
                            textView(R.id.tv_cancel_follow).setText(huaTiVO.getIs_follow() == 0 ? "关注" : "已关注");
                        }
                    }
                });
    }

    /**
     * Only a response with code 0 and non-null data is applied. Otherwise huaTiVO keeps its
     * previous value and taps on the count panels stay ignored until a good response arrives.
     */
    private void getUser_2() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", id);
        userSubscription = RetrofitUtils.getInstance().getMineService()
                .getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();

                        LogUtils.error("TAG", e.toString());
                    }

                    @Override
                    public void onNext(UserEntity userResultB) {
                        if (userResultB.getCode() == 0 && userResultB.getData() != null) {
                            UserVO userVO = userResultB.getData();
                            initHuaTiVO(userVO);
                        }
                    }
                });
    }

    /**
     * Stores the profile for later taps, then fills the header. The avatar is loaded with Glide,
     * cropped to a circle, with header_img shown on failure.
     */
    private void initHuaTiVO(UserVO huaTiVO) {
        this.huaTiVO = huaTiVO;

        Glide.with(mActivity).load(huaTiVO.getAvatar()).error(R.mipmap.header_img)
                .bitmapTransform(new CropCircleTransformation(mActivity))
                .into(imageView(R.id.iv_circle_header));

        textView(R.id.tv_circle_name).setText(huaTiVO.getNick());
        textView(R.id.tv_circle_brif).setText(huaTiVO.getSignature());

        // Concatenating with a string turns each count into text. If a count were passed to
        // setText as an int, it would be looked up as a string resource id instead.
        textView(R.id.tv_num_1).setText("" + huaTiVO.getDynamics_num());
        textView(R.id.tv_num_2).setText("" + huaTiVO.getFollow_num());
        textView(R.id.tv_num_3).setText("" + huaTiVO.getFans_num());

        // Only another user's profile shows the follow button, labelled from is_follow (0 means
        // not followed).
        if (!isMe) {
            textView(R.id.tv_cancel_follow).setVisibility(View.VISIBLE);
            textView(R.id.tv_cancel_follow).setText(huaTiVO.getIs_follow() == 0 ? "关注" : "已关注");
        }
    }

}
