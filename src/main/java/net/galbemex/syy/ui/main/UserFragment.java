/*
 * Drives the profile tab of the main screen. On every resume it fetches the user profile when a
 * token is stored and paints the avatar, name and counters; with no token it resets them to
 * placeholders. A one-shot "is_first" preference flag also makes resume show a code-entry popup,
 * whose text doCode posts to the server; a success reply replaces that popup with a result popup
 * showing the returned credits. One click handler routes each tap to a screen, and most entries
 * open the login screen instead when the user is logged out. The stored "curr_user" object is
 * shared state: loadData rewrites it, and several click cases read it.
 */
package net.galbemex.syy.ui.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.base.GlobalField;
import net.galbemex.syy.bean.UserEntity;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.HttpURL;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.ui.mine.PersonalDataActivity;
import net.galbemex.syy.ui.mine.SettingActivity;
import net.galbemex.syy.ui.user.MessageMainActivity;
import net.galbemex.syy.ui.user.MyCollectActivity;
import net.galbemex.syy.ui.user.MyCommentListActivity;
import net.galbemex.syy.ui.user.MyShareActivity;
import net.galbemex.syy.ui.user.ShareDetailActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.ui.wallet.WalletActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PopupWindowUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.StringUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.PupWndCode;
import net.galbemex.syy.widget.PupWndCodeResult;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserFragment extends BaseFragment {


    @Override
    protected int getLayout() {

        return R.layout.fragment_user;

    }

    @Override
    protected void initView() {

    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("wx", "aaaaaa");


        // Only a non-empty token triggers a fetch, and TextUtils.isEmpty also treats null as
        // empty. So the header is refreshed on every return to this tab, and with no token it
        // falls back to the logged-out placeholders.
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {

            loadData();
        } else {
            initPerson(null);
        }

        // The flag is reset to 0 before the popup is built. The code popup therefore appears at
        // most once each time something sets the flag to 1, even if the fragment resumes again
        // straight away.
        if (SharePreferenceUtils.getIntValue("is_first",0)==1){
            SharePreferenceUtils.saveInt("is_first",0);
            PupWndCode wd3=new PupWndCode(mContext);
            // The popup is anchored to the header image. Its handle goes into the pwd3 field so
            // that both the Cancel callback below and a successful submit in doCode can dismiss
            // the same window.
            pwd3= PopupWindowUtils.showPopupWindow(imageView(R.id.iv_header),wd3);
            wd3.setPopWndListListener(new PopWndListListener() {
                @Override
                public void Text(String data) {
                    doCode(data);
                }

                @Override
                public void Cancel() {
                    pwd3.dismiss();
                }
            });

        }



    }

    /**
     * Holds the code-entry popup. It is assigned only in onResume's one-shot branch, so doCode's
     * success path depends on that branch having run before a code is submitted.
     */
    PopupWindow pwd3;

    /**
     * Posts the entered code together with the current user's uid. The progress dialog opened here
     * is closed by whichever of onCompleted or onError ends the stream, and a failed request shows
     * a failure toast.
     */
    private void doCode(String data) {

        ProgressUtils.showProgress(mContext, "提交中...");

        Map<String, String> params = new HashMap<>();
        params.put("code", data);
        params.put("uid", App.getCurrentUser().getUid());
        // subscribeOn moves the request onto the io scheduler. observeOn delivers the callbacks on
        // the main thread, which they need because they touch popups, toasts and the progress
        // dialog.
        RetrofitUtils
                .getInstance()
                .getLoginService()
                .getSendCode(params)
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
                        ToastUtils.shortToast(mContext, "提交失败");
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // optInt falls back to -1 when "code" is absent, so only an explicit 0
                            // counts as success. Any other value leaves the code popup open and
                            // toasts the server's "message" field.
                            if (jsonObject.optInt("code", -1) == 0) {
                                pwd3.dismiss();

                                // If "data" is missing, getJSONObject throws and the catch below
                                // only prints the trace, so the code popup is already gone and no
                                // result appears. A missing "credits" key makes the result popup
                                // show 1.
                                JSONObject dataJson = jsonObject.getJSONObject("data");
                                PupWndCodeResult wd3 = new PupWndCodeResult(mContext,dataJson.optInt("credits",1));
                                // This local pwd3 shadows the field. The Cancel callback below
                                // therefore dismisses the result popup rather than the code popup,
                                // which was already dismissed above.
                                PopupWindow pwd3 = PopupWindowUtils.showPopupWindow(imageView(R.id.iv_header), wd3);
                                wd3.setPopWndListListener(new PopWndListListener() {

                                    @Override
                                    public void Cancel() {
                                        pwd3.dismiss();
                                    }
                                });


                            } else {
                                ToastUtils.shortToast(mContext, jsonObject.optString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    public void isPre() {

    }

    /**
     * Requests the profile with an empty parameter map. On success, the token, phone and type are
     * taken from the stored "curr_user" and set on the fresh profile before it is saved back. The
     * saved object therefore keeps those three stored values rather than whatever the response
     * carries.
     */
    private void loadData() {

        HashMap<String, String> params = new HashMap<>();
        RetrofitUtils.getInstance().getMineService()
                .getUserInfo(params)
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
                        // On a failed request the error is only logged. The header keeps whatever
                        // it showed before rather than switching to placeholders.
                        LogUtils.error("TAG", e.toString());

                    }

                    @Override
                    public void onNext(UserEntity userEntity) {

                        // A non-zero code or a null data object is ignored silently. Neither the
                        // stored user nor the header changes in that case.
                        if (userEntity.getCode() == 0) {

                            if (userEntity.getData() != null) {

                                UserVO userVO = userEntity.getData();
                                UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
                                userVO.setToken(user.getToken());
                                userVO.setPhone(user.getPhone());
                                userVO.setType(user.getType());
                                // The stored user is rewritten before the header is painted. Click
                                // cases that read "curr_user" later see the refreshed uid and the
                                // carried-over token.
                                SharePreferenceUtils.setObject("curr_user", userVO);
                                initPerson(userVO);

                            }

                        }

                    }
                });

    }

    /**
     * Paints the header from a profile, or resets it when given null. Counts are turned into text
     * by appending an empty string, so a follow count of 12 shows as "12".
     */
    private void initPerson(UserVO userVO) {

        if (userVO != null) {
            // The avatar is loaded through Glide and cropped to a circle. A failed load falls back
            // to the same default image that the logged-out branch sets directly.
            Glide.with(mContext).load(userVO.getAvatar()).error(R.mipmap.header_img).
                    bitmapTransform(new CropCircleTransformation(mContext))
                    .into(imageView(R.id.iv_header));
            textView(R.id.tv_login).setText(userVO.getNick());
            textView(R.id.tv_num_dongtai).setText(userVO.getDynamics_num()+"");
            textView(R.id.tv_num_follow).setText(userVO.getFollow_num()+"");
            textView(R.id.tv_num_fans).setText(userVO.getFans_num()+"");


            StringUtils.setNum(textView(R.id.tv_message_num), userVO.getNew_msg() + "");
        } else {
            // A null profile puts the avatar back to the default image, the name label back to the
            // login prompt, and each counter back to "-". The message badge is handed "0" so no
            // new-message count remains.
            imageView(R.id.iv_header).setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.header_img));
            textView(R.id.tv_login).setText("点击登录");
            textView(R.id.tv_num_dongtai).setText("-");
            textView(R.id.tv_num_follow).setText("-");
            textView(R.id.tv_num_fans).setText("-");

            StringUtils.setNum(textView(R.id.tv_message_num), "0");

        }
    }

    //--------------------------------------------------------------------------------------------------------
    private IWXAPI api;

    private void initWeixin() {

        api = WXAPIFactory.createWXAPI(mContext, GlobalField.AppID, false);

        LogUtils.error("wx", "registerApp = " + api.registerApp(GlobalField.AppID));

        boolean isPayAiv = api.isWXAppInstalled() && api.getWXAppSupportAPI() < 0x22000001;

        if (!isPayAiv) {
            AlertUtils.alert(mContext, "您尚未安装微信，是否下载安装？", new DialogInterface.OnClickListener() {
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

        } else {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sss";

            LogUtils.error("wx", "api.sendReq = " + api.sendReq(req));
        }

    }


    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            ToastUtils.shortToast(mContext, "分享成功");

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastUtils.shortToast(mContext, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastUtils.shortToast(mContext, "取消分享");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    //--------------------------------------------------------------------------------------------------------

    @OnClick({R.id.iv_header,
            R.id.ll_share,
            R.id.ll_dongtai,
            R.id.ll_follow,
            R.id.ll_fans,
            R.id.tv_login,
            R.id.ll_wallet,
            R.id.me_ll_msg,
            R.id.me_ll_share,
            R.id.me_ll_collect,
            R.id.me_ll_faceback,
            R.id.me_ll_setting,
            R.id.me_ll_about})
    public void OnClickSelect(View view) {
        // The collect, message, comment, share, wallet, posts and share-page entries all check
        // RoleUtils.isLogin() and open LoginActivity when it is false. Settings opens without that
        // check, and the about entry does nothing.
        switch (view.getId()) {

            case R.id.me_ll_collect:

                /// 收藏文章
                if (!RoleUtils.isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }else {
                    startActivity(new Intent(mContext, MyCollectActivity.class));
                }
                break;
            case R.id.me_ll_msg:

                /// 消息管理
                if (!RoleUtils.isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }else {
                    startActivity(new Intent(mContext, MessageMainActivity.class));
                }
                break;
            case R.id.me_ll_faceback:

                /// 我的评论
                if (!RoleUtils.isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }else {
                    startActivity(new Intent(mContext, MyCommentListActivity.class));
                }
                break;
            case R.id.me_ll_share:

                /// 我的分享
                if (!RoleUtils.isLogin()){
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }else {
                    startActivity(new Intent(mContext, MyShareActivity.class));
                }
                break;
            case R.id.me_ll_setting:

                /// 设置
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.me_ll_about:

                /// 关于
                break;
            case R.id.iv_header:
                // The header tap only reports login state in a toast. It decides directly from the
                // stored "curr_user": the user counts as logged in only when that object exists
                // and its token is non-empty, not through RoleUtils.isLogin.
                UserVO userVO = SharePreferenceUtils.getObject("curr_user", UserVO.class);
                if (userVO != null && !TextUtils.isEmpty(userVO.getToken())) {
                    ToastUtils.shortToast(getContext(), "已登录");
                } else {
                    ToastUtils.shortToast(getContext(), "未登录");
                }
                break;
            case R.id.tv_login:
                // The same label is the login prompt when logged out and the way into personal
                // data when logged in, matching the text that initPerson puts on it.
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));

                } else {
                    startActivity(new Intent(mContext, PersonalDataActivity.class));
                }
                break;

            case R.id.ll_wallet:

                //钱包
                if (RoleUtils.isLogin()){
                    startActivity(new Intent(mContext, WalletActivity.class));
                }else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;
            case R.id.ll_dongtai:

                // The stored user is read before the login check, and its uid is only used on the
                // logged-in path. That uid goes out as "id", with "isMe" set to true, to the posts
                // screen.
                UserVO userInfo = SharePreferenceUtils.getObject("curr_user", UserVO.class);



                if (RoleUtils.isLogin()){
                    startActivity(new Intent(mContext, UserDongTaiInfoActivity.class)
                            .putExtra("id",userInfo.getUid()).putExtra("isMe",true));
                }else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            case R.id.ll_share:

                //分享
                if (RoleUtils.isLogin()){

                    // The share URL is the host from HttpURL.host, given a default, followed by a
                    // path built from the current uid. For uid 42 the path part is
                    // "mobile/my-share-42-1.htm".
                    startActivity(new Intent(mContext, ShareDetailActivity.class).
                            putExtra("url",HttpURL.host("http://app.share-host.example/") + "mobile/my-share-"+ App.getCurrentUser().getUid()+"-1.htm"));

                }else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;






        }
    }



}
