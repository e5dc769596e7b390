/*
 * Wraps Retrofit Observables so the request runs on an IO thread and results arrive on the Android
 * main thread, optionally showing a progress dialog.
 */
package net.galbemex.syy.http;

import android.content.Context;

import net.galbemex.syy.utils.ProgressUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NetUtils {

    public static <T> Observable.Transformer<T, T> getTransformer(Context context) {
        return observable -> {
            // The later subscribeOn(mainThread) makes doOnSubscribe show the dialog on the main
            // thread, while the earlier subscribeOn(io) still runs the request; doAfterTerminate
            // hides it after success or error.
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(() -> {
                        ProgressUtils.showProgress(context, "");
                    })
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> {
                        ProgressUtils.disShowProgress();
                    });
        };
    }

    public static <T> Observable.Transformer<T, T> getTransformerWithoutLoading() {
        return observable -> {
            return observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread());
        };
    }
}
