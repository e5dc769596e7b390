/*
 * Loads the menu configuration and shares it through a static field. Without force, initConfig
 * passes the copy held in memory, or one read back through MenuUtil, straight to the success
 * listener. When forced, when nothing is cached, or when no listener is set, it fetches the config
 * through Retrofit on an IO thread and handles the reply on the main thread. A valid reply is
 * stored in memory and through MenuUtil before the listener is called.
 */
package net.galbemex.syy.utils;

import android.content.Context;

import net.galbemex.syy.bean.MenuConfigEntity;
import net.galbemex.syy.http.RetrofitUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MenuConfig {
    private static MenuConfig instance;

    private Context mContext;

    /**
     * This must be set before initConfig, because without it a cached config is not reported and a
     * network fetch happens instead.
     */
    private SuccessListener successListener = null;

    /**
     * It is static, so the cached config outlives the instance and is what getConfig returns, and
     * it stays null until a load succeeds.
     */
    private static MenuConfigEntity menuConfigEntity;

    public interface SuccessListener {
        void SuccStatus(MenuConfigEntity status);
    }

    public void setSuccessListener(SuccessListener successListener) {
        this.successListener = successListener;
    }


    public void initConfig(boolean isCoerce) {

        LogUtils.error("zzz", "菜单配置启动");

        if (!isCoerce) {

            LogUtils.error("zzz", "不更新获取...");

            if (MenuConfig.menuConfigEntity == null) {
                LogUtils.error("zzz", "菜单配置 本地获取");
                MenuConfig.menuConfigEntity = MenuUtil.getObject("MenuUtil", MenuConfigEntity.class);
            } else {
                LogUtils.error("zzz", "菜单配置 请求历史数据");
            }

            if (MenuConfig.menuConfigEntity != null) {
                if (this.successListener != null) {
                    this.successListener.SuccStatus(MenuConfig.menuConfigEntity);
                    return;
                } else {
                    LogUtils.error("zzz", "菜单配置 未设置回调监听");
                }
            }
        } else {
            LogUtils.error("zzz", "强制更新...");
        }

        LogUtils.error("zzz", "网络请求中...");
        RetrofitUtils.getInstance().getCommonService()
                .getMenuConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MenuConfigEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network errors are only logged, so the listener is not called and the
                        // cache stays unchanged.
                        LogUtils.error("wlb", "getBaseMessage" + e.getMessage());
                    }

                    @Override
                    public void onNext(MenuConfigEntity menuConfigEntity) {
                        // A reply without data shows an alert instead of updating the cache, which
                        // leaves any earlier config in place.
                        if (menuConfigEntity != null && menuConfigEntity.getData() != null) {
                            MenuConfig.menuConfigEntity = menuConfigEntity;
                            MenuUtil.setObject("MenuUtil", menuConfigEntity);
                            if (successListener != null)
                                successListener.SuccStatus(menuConfigEntity);
                        } else {
                            AlertUtils.alertConfirm(mContext, "菜单配置初始化失败，请联系后台管理员", null);
                        }
                    }
                });
    }

    private MenuConfig(Context context) {
        this.mContext = context.getApplicationContext();
    }

    public static MenuConfig getInstance(Context context) {
        if (instance == null) {
            instance = new MenuConfig(context);
        }
        return instance;
    }

    public MenuConfigEntity getConfig() {
        return menuConfigEntity;
    }

}
