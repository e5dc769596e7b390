/*
 * Hosts the app's bottom-tab shell: five lazily created fragments are swapped inside one
 * container, while four tab labels and a separate fund label are restyled to show which tab is
 * selected. On creation it shows the first fragment, asks for runtime permissions, sends any push
 * extras or deep link on to a detail screen, and queries the red-packet service to decide whether
 * to show the red-packet button and dialogs. Each time a logged-in user resumes the screen, it may
 * ask the server whether WeChat and a phone number are bound and prompt the user to bind them. The
 * fields latestIndex, the fragment fields and the tab arrays are shared state that every tab
 * switch reads and updates together.
 */
package net.galbemex.syy.ui.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.bean.FlashNewsEntity;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.bean.OpenRedPackRespBean;
import net.galbemex.syy.downloadapk.CmnHelper;
import net.galbemex.syy.eventbus.MessageEvent;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.circle.CircleHomeTwoFragment;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.community.TopicInfoActivity;
import net.galbemex.syy.ui.flashnews.FlashNewsMainFragment;
import net.galbemex.syy.ui.fund.index.FundFragIndex;
import net.galbemex.syy.ui.invite.MissionActivity;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.login.ValidCodeActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.DialogUtils;
import net.galbemex.syy.utils.GuideUtil;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.SystemUtils;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends FragmentActivity implements View.OnClickListener {

    FlashNewsMainFragment flashNewsFragment;
    CircleHomeTwoFragment circleFragment;
    net.galbemex.syy.module.community.fragment.CommunityFragment communityFragment;
    FundFragIndex fundFragIndex;
    FlashNewsFragment telegramFragment;
    UserFragment userFragment;
    /**
     * Unselected icons for the four tab labels. This array, tabIconSelector and tabs are parallel
     * arrays indexed by tab position (0 home, 1 community, 2 telegram, 3 user), so all three must
     * keep the same length and order.
     */
    private static final int tabIcons[] = new int[]{R.mipmap.main_tab_1, R.mipmap.main_tab_3, R.mipmap.icon_dianbao_nom, R.mipmap.main_tab_5};

    private static final int tabIconSelector[] = new int[]{R.mipmap.main_tab_1_s, R.mipmap.main_tab_3_s,R.mipmap.icon_dianbao_sel, R.mipmap.main_tab_5_s};

    /**
     * Label views for the four tabs. The fund tab is not in these arrays; doSelect colours it
     * separately when it receives the index -1.
     */
    private static final int tabs[] = new int[]{R.id.tv_home_1, R.id.tv_home_3,R.id.tv_home_telegram,  R.id.tv_home_5};

    /**
     * Fragment index currently shown (0 flash news, 1 community, 2 fund, 3 telegram, 4 user). -1
     * means nothing has been added yet, which tells switchFragment to add without hiding anything.
     */
    int latestIndex = -1;
    private TextView tv1, tv4;
    private Context mContext;
    /**
     * Counts back presses inside the exit window. onKeyDown increments it, and a timer resets it
     * to 0 after three seconds.
     */
    private int keyBackClickCount = 0;
    private FragmentTransaction fragmentTransaction = null;

    /**
     * True only between onResume and onPause, so other code can check whether the main screen is
     * visible.
     */
    public static boolean isForeground = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;
        // Registers with the app's activity list so that removeAllActivitys in onKeyDown can close
        // this screen along with the others. onDestroy removes it again.
        App.getInstance().insertActivity(this);
        // initView must run before initData, because doSelect inside initData looks up the tab
        // label views by id.
        initView();
        initData();
        initGetData();
        // Paired with the unregister call in onDestroy. EventBus requires the class to declare at
        // least one @Subscribe method, which onMessageEvent provides.
        EventBus.getDefault().register(this);
        checkRedPacketMission();
    }

    /**
     * Created lazily by createRedPacketService and shared by the mission and open-packet requests.
     * mService below is obtained from the same factory method but is held separately.
     */
    private RedPacketService redPacketService;

    private void createRedPacketService() {
        if (redPacketService == null) {
            redPacketService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * Sends an empty parameter map. An is_complete value other than -1 in the response turns on
     * the global display flag and starts the mission flow. Errors are ignored, so on failure the
     * button stays as initView left it.
     */
    private void checkRedPacketMission() {
        createRedPacketService();
        HashMap<String, String> params = new HashMap<String, String>();
        redPacketService.getFlashNewsList(params).compose(NetUtils.getTransformer(MainActivity.this)).subscribe(new Subscriber<FlashNewsEntity>() {
            @Override
            public void onNext(FlashNewsEntity flashNewsEntity) {
                // Only the value -1 hides the red-packet feature. For example, 0 or 1 both lead to
                // initRedPacketMission.
                if (flashNewsEntity.getIs_complete() != -1) {
                    GlobalField.isRedpacketDispaly = true;
                    initRedPacketMission();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Makes the red-packet button visible. A logged-in user gets the mission list, and the packet
     * is opened only when hasRedPacket equals 1. A guest gets the closed-packet dialog, and its
     * open button only sends the user to login.
     */
    private void initRedPacketMission() {
        findViewById(R.id.iv_red_packet).setVisibility(View.VISIBLE);

        createRedPacketService();
        if (RoleUtils.isLogin()) {
            redPacketService.getMissionList().compose(NetUtils.getTransformer(MainActivity.this)).subscribe(new Subscriber<MissionListRespBean>() {
                @Override
                public void onNext(MissionListRespBean missionListRespBean) {
                    if (missionListRespBean.getHasRedPacket() == 1) {
                        openRedPacket();
                    }
                }

                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }
            });
        } else {
            Dialog dialog = DialogUtils.getHomeRedPacketDialog(this);
            // The dialog listener needs the activity itself, so it is captured in a local before
            // the lambda is built.
            MainActivity activity = this;
            dialog.findViewById(R.id.iv_open).setOnClickListener(v -> {
                        dialog.dismiss();
                        ToastUtils.showShort("需要登录才可领取");
                        activity.startActivity(new Intent(activity, LoginActivity.class));
                    }
            );
            dialog.show();
        }
    }

    /**
     * A non-zero code stops here and shows the server's message. On code 0 a closed-packet dialog
     * appears, and tapping its open button swaps it for a second dialog showing the amount
     * returned by this same response.
     */
    private void openRedPacket() {
        createRedPacketService();
        redPacketService.openRedPack().compose(NetUtils.getTransformer(MainActivity.this)).subscribe(new Subscriber<OpenRedPackRespBean>() {
            @Override
            public void onNext(OpenRedPackRespBean openRedPackRespBean) {
                if (openRedPackRespBean.getCode() != 0) {
                    ToastUtils.showShort(openRedPackRespBean.getMessage());
                    return;
                }
                Dialog dialog = DialogUtils.getHomeRedPacketDialog(MainActivity.this);
                MainActivity activity = MainActivity.this;
                dialog.findViewById(R.id.iv_open).setOnClickListener(v -> {
                        dialog.dismiss();
                    Dialog dialog2 = DialogUtils.getHomeRedPacketOpenDialog(activity, openRedPackRespBean.getRedPackAmount());
                    dialog2.show();
                    }
                );
                dialog.show();
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Reads navigation data from the current intent in two independent ways, so both can fire for
     * one intent. Push-style extras: a type of "news" opens TopicInfoActivity and any other
     * non-null type opens DongTaiInfoActivity, in both cases passing the id as is. URI query: type
     * "2" opens DongTaiInfoActivity and type "1" opens TopicInfoActivity, but only when id is
     * non-empty.
     */
    private void initGetData() {
        Intent intent = getIntent();
        String intentIDmsg = intent.getStringExtra("id");
        String intentIDtype = intent.getStringExtra("type");
        // A null type means the intent carried no push payload, so nothing is started. The id
        // extra may still be null when type is set.
        if (intentIDtype != null) {
            if (intentIDtype.equals("news")) {
                startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", intentIDmsg));
            } else {
                startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", intentIDmsg));
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String type = uri.getQueryParameter("type");
            String id = uri.getQueryParameter("id");
            LogUtils.error("zzz", "type=" + type + "    id=" + id);
            // The literal is compared first, so a URI without a type parameter (null) falls
            // through both branches without throwing.
            if ("2".equals(type)) {
                if (!TextUtils.isEmpty(id)) {
                    startActivity(new Intent(mContext, DongTaiInfoActivity.class).putExtra("id", id));
                }
            } else if ("1".equals(type)) {
                if (!TextUtils.isEmpty(id)) {
                    startActivity(new Intent(mContext, TopicInfoActivity.class).putExtra("id", id));
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // initGetData reads getIntent(), so the new intent must be stored first. Otherwise the
        // extras of the intent that created the activity would be processed again.
        setIntent(intent);
        initGetData();
        // With no index extra this returns 0, which switches back to the first fragment.
        int idx = intent.getIntExtra("index", 0);
        toIndex(idx);
    }

    /**
     * Passes the same value to switchFragment as a fragment index and to doSelect as a tab index.
     * latestIndex is updated only after the switch, because switchFragment needs the old value to
     * know which fragment to hide.
     */
    private void toIndex(int idx) {
        switchFragment(latestIndex, idx);
        latestIndex = idx;
        doSelect(idx);
        setTodoGuide();
        if (flashNewsFragment != null) {
            flashNewsFragment.isPre(false);
        }
    }

    /**
     * Builds a map with the platform name, the local version name and a model/brand/OS string, and
     * posts it to the common service off the main thread. The response body is discarded.
     */
    private void initDevice() {
        Map<String, String> map = new HashMap<>();
        map.put("device_type", "Android");
        map.put("app_version", CmnHelper.getLocalVersionName(mContext));//软件版本
        map.put("facility_information", SystemUtils.getSystemModel() + " "
                + SystemUtils.getDeviceBrand() + " "
                + SystemUtils.getSystemVersion());//设备型号 设备品牌 系统版本
        RetrofitUtils.getInstance().getCommonService().getDeviceConfig(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Every tab container and the red-packet button share this activity as their click handler,
     * which dispatches on the view id. The button's starting visibility comes from the global
     * flag, so it is restored when the activity is recreated after checkRedPacketMission has set
     * that flag.
     */
    private void initView() {
        findViewById(R.id.rl_home_1).setOnClickListener(this);
        findViewById(R.id.rl_home_fund).setOnClickListener(this);
        findViewById(R.id.rl_home_5).setOnClickListener(this);
        findViewById(R.id.rl_home_3).setOnClickListener(this);
        findViewById(R.id.rl_home_telegram).setOnClickListener(this);
        findViewById(R.id.iv_red_packet).setOnClickListener(this);
        findViewById(R.id.iv_red_packet).setVisibility(GlobalField.isRedpacketDispaly ? View.VISIBLE : View.GONE);
        tv1 = (TextView) findViewById(R.id.h_unread_msg_number_1);
    }

    /**
     * Shows fragment 0 while latestIndex is still -1, so switchFragment takes the first-add path.
     * The server version check runs right away only when all four permissions are already granted.
     * Otherwise a request is made with code 1.
     */
    private void initData() {
        switchFragment(latestIndex, 0);
        doSelect(0);
        latestIndex = 0;

        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        boolean isgranted = PermissionCheckUtil.checkPermissions(this, PERMISSIONS);
        if (!isgranted) {
            requestPermission(PERMISSIONS, 1);
        } else {
            SystemUtils.getServerVersion(this, false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share SDK so that its share and login callbacks can
        // complete after returning from another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        if (RoleUtils.isLogin()) {
            // The hint flag is stored per user (key prefix plus uid). Once the user chooses the
            // don't-remind option, the binding check is skipped on every later resume for that
            // account only.
            if (!SharePreferenceUtils.getBooleanValue("login_bind_hint" + App.getCurrentUser().getUid())) {
                loadData();


            }
            // The stored IS_FIRST flag is cleared immediately after the check, so the home-page
            // packet query runs at most once per time something sets the flag back to true.
            if (SPUtils.getInstance().getBoolean("IS_FIRST")) {
                checkRedPacket(App.getCurrentUser().getUid());
                SPUtils.getInstance().put("IS_FIRST", false);
            }
        }
    }

    private RedPacketService mService;

    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * Shows a progress indicator that is hidden in both onCompleted and onError. A response with
     * code 0 and redPackNum greater than 0 (for example 2) opens the registration red-packet
     * dialog, while any other code returns silently.
     */
    private void checkRedPacket(String uid) {
        createService();
        ProgressUtils.showProgress(MainActivity.this, "");
        mService.getHomePage(uid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(HomePageBean bean) {

                        if (bean.getCode() != 0) {
                            return;
                        }
                        if (bean.getRedPackNum() > 0) {
                            DialogUtils.getRedPacketDialog(MainActivity.this, "注册登录").show();
                        }
                    }
                });
    }

    /**
     * Queries the binding status with an empty parameter map. On code 0 it saves the wx and mobile
     * values, using -1 when a value is missing. It prompts for WeChat binding first, and asks
     * about the phone number only when WeChat is already bound (wx == 1). Parsing errors are
     * caught and printed.
     */
    private void loadData() {
        HashMap<String, String> params = new HashMap<>();
        RetrofitUtils.getInstance().getUserService().getUserBind(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getTopicDongTaiList出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject object = new JSONObject(responseBody.string());
                            // optInt with a default of -1 means a missing or non-numeric code
                            // counts as failure rather than throwing.
                            if (object.optInt("code", -1) == 0) {
                                JSONObject object1 = object.getJSONObject("data");
                                int wx = object1.optInt("wx", -1);
                                int mobile = object1.optInt("mobile", -1);
                                SharePreferenceUtils.saveInt("login_bind_wx", wx);
                                SharePreferenceUtils.saveInt("login_bind_mobile", mobile);
                                // Any value other than 1, including the -1 default, counts as
                                // unbound. So wx 0 with mobile 0 shows only the WeChat prompt on
                                // this resume, and the phone prompt can appear on a later resume
                                // once WeChat is bound.
                                if (wx != 1) {
                                    AlertUtils.alert(mContext,
                                            "完善资料", "前去绑定微信号",
                                            "前去绑定",
                                            "不再提示",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    initWeixin();
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharePreferenceUtils.saveBoolean("login_bind_hint" + App.getCurrentUser().getUid(), true);
                                                }
                                            });
                                } else if (mobile != 1) {
                                    AlertUtils.alert(mContext,
                                            "完善资料", "前去绑定手机号码",
                                            "前去绑定",
                                            "不再提示",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(mContext, ValidCodeActivity.class));
                                                }
                                            },
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SharePreferenceUtils.saveBoolean("login_bind_hint" + App.getCurrentUser().getUid(), true);
                                                }
                                            });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private IWXAPI api;

    /**
     * Builds the WeChat API object and registers the app id with it. If WeChat is not installed it
     * offers a download through the browser and stops. Otherwise it sends an auth request for the
     * user-info scope, and the authorization result is not handled in this class.
     */
    private void initWeixin() {
        api = WXAPIFactory.createWXAPI(mContext, GlobalField.AppID, false);
        boolean isReg = api.registerApp(GlobalField.AppID);
        LogUtils.error("wx", "registerApp = " + isReg);
        if (!api.isWXAppInstalled()) {
            AlertUtils.alert(mContext, "您尚未安装微信，是否下载安装？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dldir1.qq.com/weixin/android/weixin666android1300.apk"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            return;
        }

        // The state string is sent with the request and returned unchanged in the auth response,
        // so the receiver can match the two.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sss";
        boolean isSend = api.sendReq(req);
        LogUtils.error("wx", "api.sendReq = " + isSend);
    }

    @Override
    protected void onPause() {
        // Cleared before calling the superclass, so the flag already reads false while the pause
        // is in progress.
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        App.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Guests are sent to login. Logged-in users open the mission screen with
            // REQUEST_CODE_MISSION.
            case R.id.iv_red_packet:
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivityForResult(new Intent(this, MissionActivity.class), REQUEST_CODE_MISSION);
                }
                break;
            // Fragment and tab indices differ across these cases. Home is fragment 0 and tab 0,
            // community is fragment 1 and tab 1, fund is fragment 2 with tab -1, telegram is
            // fragment 3 and tab 2, and user is fragment 4 and tab 3.
            case R.id.rl_home_1:
                switchFragment(latestIndex, 0);
                latestIndex = 0;
                doSelect(0);
                setHomeGuide();
                if (flashNewsFragment != null) {
                    // Home is the only case that passes true to the flash-news fragment. Every
                    // other tab passes false, as does toIndex.
                    flashNewsFragment.isPre(true);
                }
                break;
            case R.id.rl_home_3:
                // Community and fund tabs break out before switching when the user is not logged
                // in, so latestIndex and the highlight stay on the previous tab.
                if (!RoleUtils.isLogin()) {
                    ToastUtils.showShort("需要登录才能查看");
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                switchFragment(latestIndex, 1);
                latestIndex = 1;
                doSelect(1);
                setTodoGuide();
                if (flashNewsFragment != null) {
                    flashNewsFragment.isPre(false);
                }
                break;

            case R.id.rl_home_5:
                switchFragment(latestIndex, 4);
                latestIndex = 4;
                doSelect(3);
                setHelpGuide();
                if (flashNewsFragment != null) {
                    flashNewsFragment.isPre(false);
                }
                if (userFragment != null) {
                    userFragment.isPre();
                }
                break;
            case R.id.rl_home_fund:
                if (!RoleUtils.isLogin()) {
                    ToastUtils.showShort("需要登录才能查看");
                    startActivity(new Intent(this, LoginActivity.class));
                    break;
                }
                switchFragment(latestIndex, 2);
                latestIndex = 2;
                // The fund label is outside the tabs array. -1 un-highlights all four array tabs
                // and lets the check after the loop colour the fund label as selected.
                doSelect(-1);
                setTodoGuide();
                if (flashNewsFragment != null) {
                    flashNewsFragment.isPre(false);
                }
                break;

            case R.id.rl_home_telegram:
                switchFragment(latestIndex, 3);
                latestIndex = 3;
                doSelect(2);
                setHelpGuide();
                if (flashNewsFragment != null) {
                    flashNewsFragment.isPre(false);
                }
                break;

        }
    }

    public static final int REQUEST_CODE_MISSION = 6;

    /**
     * Gives the tab at index the selected icon and colour and gives all others the normal ones.
     * Any index outside 0-3 (such as -1) leaves all four unselected, and only -1 also highlights
     * the fund label.
     */
    private void doSelect(int index) {
        Resources resource = getResources();
        for (int idx = 0; idx < tabIcons.length; idx++) {
            if (idx == index) {
                Drawable topDrawable = resource.getDrawable(tabIconSelector[idx]);
                // setCompoundDrawables draws nothing unless the drawable has bounds, so they are
                // set from its minimum size first.
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textView(tabs[idx]).setCompoundDrawables(null, topDrawable, null, null);
                textView(tabs[idx]).setTextColor(resource.getColor(R.color.tab_text_selected));
            } else {
                Drawable topDrawable = resource.getDrawable(tabIcons[idx]);
                topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
                textView(tabs[idx]).setCompoundDrawables(null, topDrawable, null, null);
                textView(tabs[idx]).setTextColor(resource.getColor(R.color.tab_text_normal));
            }
        }

        if (-1 == index) {
            textView(R.id.tv_home_fund).setTextColor(resource.getColor(R.color.tab_text_selected));
        } else {
            textView(R.id.tv_home_fund).setTextColor(resource.getColor(R.color.tab_text_normal));
        }

    }

    /**
     * Looks the view up again on every call instead of caching it. The cast fails if the id does
     * not belong to a TextView.
     */
    public TextView textView(int id) {
        return (TextView) findViewById(id);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Post-increment means the first press matches case 0 and the second matches case 1.
            // Example: a press at 0 s shows the exit toast; a press at 2 s finds the count at 1
            // and closes all activities; a press at 4 s (after the 3 s reset) shows the toast
            // again.
            switch (keyBackClickCount++) {
                case 0:
                    net.galbemex.syy.utils.ToastUtils.shortToast(mContext, "再按一次退出");
                    // A new Timer is created for each first press. Its task runs on the timer
                    // thread and sets the count back to 0 after 3000 ms.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            keyBackClickCount = 0;
                        }
                    }, 3000);
                    break;
                case 1:
                    try {
                        App.getInstance().removeAllActivitys();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Back is always consumed here, so the default back handling never finishes this
            // activity on its own.
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * First creates the fragment for the target index if needed. It returns early when the target
     * is already shown, so re-tapping the current tab creates at most a fragment and changes
     * nothing on screen. Otherwise it adds the target to R.id.content on first use, or shows it
     * again, and hides the fragment at currentIndex.
     */
    private void switchFragment(int currentIndex, int index) {
        Fragment currentFragment = null;
        switch (index) {
            case 0:
                if (flashNewsFragment == null) {
                    flashNewsFragment = new FlashNewsMainFragment();
                }
                break;
            case 1:
                if (communityFragment == null) {
                    communityFragment = new net.galbemex.syy.module.community.fragment.CommunityFragment();
                }
                break;
            case 2:
                if (fundFragIndex == null) {
                    fundFragIndex = new FundFragIndex();
                }
                break;
            case 3:
                if (telegramFragment == null) {
                    telegramFragment = new FlashNewsFragment();
                }
            case 4:
                if (userFragment == null) {
                    userFragment = new UserFragment();
                }
                break;
            default:
                break;
        }
        if (currentIndex == index) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        fragmentTransaction = fm.beginTransaction();
        // With no previous fragment there is nothing to hide. commitAllowingStateLoss does not
        // throw if state has already been saved, unlike commit on the other paths.
        if (currentIndex == -1) {
            currentFragment = findFragmentByTag(index);
            fragmentTransaction.add(R.id.content, currentFragment).commitAllowingStateLoss();
        } else {
            Fragment fragment = findFragmentByTag(currentIndex);
            currentFragment = findFragmentByTag(index);
            if (fragment == null) {
                fragmentTransaction.add(R.id.content, currentFragment).commitAllowingStateLoss();
            } else {
                // A fragment can only be added once to the container, so a fragment that is
                // already attached is shown again rather than re-added, which keeps its view and
                // state.
                if (!currentFragment.isAdded()) {
                    fragmentTransaction.add(R.id.content, currentFragment).hide(fragment).commit();
                } else {
                    fragmentTransaction.hide(fragment);
                    fragmentTransaction.show(currentFragment);
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * Maps an index to its fragment field. Any unknown index, or a slot not yet created, returns
     * null.
     */
    private Fragment findFragmentByTag(int index) {
        switch (index) {
            case 0:
                return flashNewsFragment;
            case 1:
                return communityFragment;
            case 2:
                return fundFragIndex;
            case 3:
                return telegramFragment;
            case 4:
                return userFragment;
        }
        return null;
    }


    ////////////////////其他内容
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
    }


    ////////////////////导航

    private ImageView iv_sp_guide;


    /**
     * Per-tab counters for the guide overlay. initGuide loads them from GuideUtil and the guide
     * button increments and saves the one for latestIndex.
     */
    private int home = 0;
    private int work = 0;
    private int todo = 0;
    private int help = 0;

    private void initGuide() {
        iv_sp_guide = (ImageView) findViewById(R.id.iv_sp_guide);
        findViewById(R.id.iv_sp_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (latestIndex == 0) {
                    home++;
                    GuideUtil.saveInt("sp_home", home);
                    setHomeGuide();
                } else if (latestIndex == 1) {
                    work++;
                    GuideUtil.saveInt("sp_work", work);
                    setWorkGuide();
                } else if (latestIndex == 2) {
                    todo++;
                    GuideUtil.saveInt("sp_todo", todo);
                    setTodoGuide();
                } else if (latestIndex == 3) {
                    help++;
                    GuideUtil.saveInt("sp_help", help);
                    setHelpGuide();
                }
            }
        });
        home = GuideUtil.getIntValue("sp_home", 0);
        work = GuideUtil.getIntValue("sp_work", 0);
        todo = GuideUtil.getIntValue("sp_todo", 0);
        help = GuideUtil.getIntValue("sp_help", 0);
        setHomeGuide();
    }

    private void setHomeGuide() {
    }

    private void setWorkGuide() {
    }

    private void setTodoGuide() {
    }

    private void setHelpGuide() {
    }

    /**
     * Holds the code of the latest request, overwritten on every requestPermission call, so
     * onRequestPermissionsResult reacts only to that request.
     */
    private int REQUEST_CODE_PERMISSION = 0x00099;

    /**
     * Requests only the permissions returned by getDeniedPermissions, and does nothing when all
     * are already granted.
     */
    public void requestPermission(String[] permissions, int what) {
        REQUEST_CODE_PERMISSION = what;
        boolean isgranted = checkPermissions(permissions);
        if (!isgranted) {
            List<String> deniedPermissions = getDeniedPermissions(permissions);
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    private boolean checkPermissions(String[] permissions) {
        // Runtime permissions only exist from Android 6.0 (API 23), so older versions are treated
        // as already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private List<String> getDeniedPermissions(String[] permissions) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            // A permission is re-requested when it is not granted, or when the platform says a
            // rationale should be shown.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for any other request code are passed to the superclass only and otherwise
        // ignored.
        if (requestCode == REQUEST_CODE_PERMISSION) {
            verifyPermissions(grantResults);
        }
    }

    /**
     * Returns true for an empty results array, and false as soon as any entry is not granted.
     */
    private boolean verifyPermissions(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

}
