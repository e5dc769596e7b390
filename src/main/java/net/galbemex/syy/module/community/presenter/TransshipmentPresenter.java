/*
 * Submits a parameter map through the circle service's zhuanCircleHuaTi call for the Transshipment
 * screen. A status of 0 shows the server's detail text as a toast and closes the screen. Any other
 * status shows that text in a confirm dialog whose button only dismisses it. A failed request
 * shows the exception message as a toast.
 */
package net.galbemex.syy.module.community.presenter;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBasePresent;

import java.util.Map;

import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.TransshipmentActivity;
import net.galbemex.syy.utils.AlertUtils;

import rx.Subscriber;

public class TransshipmentPresenter extends LwBasePresent<TransshipmentActivity> {

    public void transship(Map<String, String> params) {
        // A null map sends nothing and gives the user no feedback.
        if (params == null) {
            return;
        }
        RetrofitUtils.getInstance().getCircleService().zhuanCircleHuaTi(params)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // Status 0 counts as success. Only then is the activity finished, while
                        // other statuses leave the user on the screen to retry.
                        if (entity.getStatus() == 0) {
                            ToastUtils.showShort(entity.getDetail());
                            getV().finish();
                        } else {
                            AlertUtils.alertConfirm(getV(), entity.getDetail(), (dialog, which) -> dialog.dismiss());
                        }
                    }
                });
    }
}
