/*
 * Creates a community by uploading a name, a description and a cover image as one multipart
 * request, but first rejects covers that are too large. The server's reply is shown as a toast,
 * and a code of 0 closes the activity.
 */
package net.galbemex.syy.module.community.presenter;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBasePresent;

import java.io.File;

import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.activity.AddCommunityActivity;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.net.CommunityApi;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

public class AddCommunityPresenter extends LwBasePresent<AddCommunityActivity> {

    private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

    public void createCommunity(String communityName, String desc, String coverPath) {
        File file = new File(coverPath);
        // Integer division truncates to whole mebibytes. A 5.9 MiB file gives 5 and passes, while
        // a 6 MiB file gives 6 and is rejected by the check below.
        int value = Long.valueOf(file.length()).intValue() / 1024 / 1024;
        Log.e("zzz", "value = " + value);
        if (value > 5) {

            ToastUtils.showShort("图片大小超过限制，暂不支持上传");
            return;
        }

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part is sent under the form field name "image", using the file's own name.
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        mApi.createCommunity(communityName, desc, body)
                .compose(NetUtils.getTransformer(getV()))
                .subscribe(new Subscriber<GenericBaseBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(GenericBaseBean bean) {
                        ToastUtils.showShort(bean.getMessage());
                        // The message is toasted whatever the code, and only code 0 ends the
                        // screen.
                        if (bean.getCode() == 0) {
                            getV().finish();
                        }
                    }
                });
    }
}
