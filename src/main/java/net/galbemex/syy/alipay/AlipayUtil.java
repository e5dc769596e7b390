/*
 * Wraps Alipay authorization in an RxJava 1 Observable. Each subscription runs AuthTask.authV2 on
 * the io scheduler and parses its map into AuthResult. It then delivers one result, or an error
 * carrying memo, on the main thread.
 */
package net.galbemex.syy.alipay;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 支付宝授权
 */
public class AlipayUtil {

    /**
     * 用服务器给的 authInfo 调起支付宝授权；授权成功时发出结果（带 auth_code），否则以 memo 报错。
     */
    public static Observable<AuthResult> auth2(final Activity activity, final String authInfo) {
        return Observable.create(new Observable.OnSubscribe<AuthResult>() {
            @Override
            public void call(Subscriber<? super AuthResult> subscriber) {
                // authV2 阻塞到授权结束，所以不在主线程调用
                AuthResult authResult = new AuthResult(new AuthTask(activity).authV2(authInfo, true));
                // Both codes must match: resultStatus 9000 with result_code missing or not 200
                // still ends in onError.
                if ("9000".equals(authResult.getResultStatus()) && "200".equals(authResult.getResultCode())) {
                    subscriber.onNext(authResult);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new Exception(authResult.getMemo()));
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
