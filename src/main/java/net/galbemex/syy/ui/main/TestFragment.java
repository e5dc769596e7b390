/*
 * A test screen with a title, an ad banner and one button. A click calls LoadData, which sends a
 * fixed OAuth access-token URL template through the common service and logs the raw response.
 * initWeixin holds a WeChat login flow: it registers the app with the SDK, offers a download when
 * the installed-app check fails, and otherwise sends a SendAuth request. It then maps the SDK's
 * responses and incoming requests to toasts. The file also has a Timer-to-Handler pair built like
 * the one in QuotationFragment.
 */
package net.galbemex.syy.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import butterknife.OnClick;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.ADBannerView;

import okhttp3.ResponseBody;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestFragment extends BaseFragment {
    @Override
    protected int getLayout() {
        return R.layout.fragment_test;
    }

    protected void initView() {
        textView(R.id.tv_title).setText("测试");
        // Appends a new banner to ll_ad each time initView runs.
        linearLayout(R.id.ll_ad).addView(new ADBannerView(mContext, true));

    }

    @OnClick({R.id.btn_weixin})
    public void onClickView(View view) {
        switch (view.getId()) {
            // Only btn_weixin is handled; any other id falls through the switch with no effect.
            case R.id.btn_weixin:
                LoadData();
                break;

        }
    }

    private void LoadData() {
        // The request runs on the io scheduler with callbacks on the main thread. The body is read
        // once with string(), which consumes it, and a read error is only printed.
        RetrofitUtils.getInstance()
                .getCommonService()
                .getWeixin("https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code")
                .subscribeOn(Schedulers.io()) // 在i/o线程进行网络访问
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程处理返回的数据
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wx", "" + e);
                    }

                    @Override
                    public void onNext(final ResponseBody data) {
                        try {
                            LogUtils.error("wx", "" + data.string());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Created in initWeixin and null until that method runs.
     */
    private IWXAPI api;

    private void initWeixin() {
        api = WXAPIFactory.createWXAPI(mContext, GlobalField.AppID);
        // 将该app注册到微信
        api.registerApp(GlobalField.AppID);

        if (!(api.isWXAppInstalled() && api.getWXAppSupportAPI() < 570425345)) {
            // The positive button opens a download page in a new task, and the negative one only
            // dismisses the alert. Either way, the return below skips the auth request.
            AlertUtils.alert(mContext, "您尚未安装微信，是否下载安装？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://dldir1.qq.com/weixin/android/weixin666android1300.apk"));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            return;
        }

        // state travels with the request and comes back in the response, which lets the two be
        // matched; scope asks for user-info access.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sss";
        api.sendReq(req); // 拉起微信授权,登录、读取用户信息、好友信息就会被拉起

        try {
            // handleIntent parses the MainActivity's current intent. The cast throws if mContext
            // is another type, and that exception is caught and printed.
            api.handleIntent(((MainActivity) mContext).getIntent(), new IWXAPIEventHandler() {
                @Override
                // APP发送消息给微信，处理返回消息的回调
                public void onResp(BaseResp baseresp) {
                    LogUtils.error("wx", "baseresp.getType = " + baseresp.getType());
                    String result = "";
                    // Any code other than the four listed shows the unknown text.
                    switch (baseresp.errCode) {
                        case BaseResp.ErrCode.ERR_AUTH_DENIED:
                            result = "拒绝";
                            break;
                        case BaseResp.ErrCode.ERR_UNSUPPORT:
                            result = "不支持";
                            break;
                        case BaseResp.ErrCode.ERR_USER_CANCEL:
                            result = "取消";
                            break;
                        case BaseResp.ErrCode.ERR_OK:
                            result = "成功";
                            break;
                        default:
                            result = "未知";
                            break;
                    }
                    ToastUtils.shortToast(mContext, result);
                }

                @Override
                // 微信发送请求到第三方应用时，会回调到该方法
                public void onReq(BaseReq baseReq) {
                    LogUtils.error("wx", "baseReq.getType = " + baseReq.getType());
                    // Only the show-message command reads the payload: it casts baseReq to
                    // ShowMessageFromWX.Req to log its description.
                    switch (baseReq.getType()) {
                        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
                            ToastUtils.shortToast(mContext, "获取信息");
                            break;
                        case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                            ToastUtils.shortToast(mContext, "展示信息");
                            ShowMessageFromWX.Req showReq = (ShowMessageFromWX.Req) baseReq;
                            LogUtils.error("wx", "展示信息" + showReq.message.description);
                            break;
                        default:
                            break;

                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private Timer timer;
    private TimerTask timertask;
    /**
     * Bound to the Looper of the thread that creates the fragment; its handleMessage takes no
     * action on the messages it receives.
     */
    Handler handlerBanner = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Does nothing when no timer is running; cancelling both the task and the timer ends the timer
     * thread.
     */
    private void stopRealTimeLocation() {
        if (timertask != null) {
            timertask.cancel();
            timertask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Stops any earlier timer first, so that only one exists. Ticks come 1 s after start and every
     * 20 s after that, e.g. at 1 s, 21 s and 41 s.
     */
    private void startRealTimeLocation() {
        stopRealTimeLocation();
        timer = new Timer();
        timertask = new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                handlerBanner.sendMessage(message);
            }
        };
        // 1s后启动，每20秒执行一次
        timer.schedule(timertask, 1000, 20000);
    }
}
