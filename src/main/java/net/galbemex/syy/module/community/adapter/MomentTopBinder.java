/*
 * Binds a MomentBean to a community list row that shows its title and opens the detail screen for
 * the bean's tid when the row is tapped. When the bean reports is_manager == 1, tapping tv_top
 * sends a top/cancel request for that tid through the community detail API. A successful reply
 * writes the returned top value into the bean and calls the abstract refresh(), so the subclass
 * decides how the row is redrawn.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.ToastUtils;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.bean.TopBean;
import net.galbemex.syy.module.community.net.CommunityDetailApi;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;

import rx.Subscriber;

public abstract class MomentTopBinder extends BaseItemBinder<MomentBean> {

    private boolean tapable = false;
    /**
     * Fetched once in the constructor and reused for every top/cancel request made from rows bound
     * by this binder.
     */
    private CommunityDetailApi mApi;

    public MomentTopBinder() {
        mApi = RetrofitUtils.getInstance().getCommunityDetailApi();
    }

    @Override
    protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.item_community_list_top, parent, false);
    }

    @Override
    protected void onBind(@NonNull BaseViewHolder holder, @NonNull final MomentBean bean) {
        holder.setText(R.id.tv_title, bean.getTitle());
        // The lambda captures this bind's bean, so a recycled row always opens the moment it
        // currently shows.
        holder.getView().setOnClickListener(view -> {
                DongTaiInfoActivity.toDongTaiInfoActivity(view.getContext(), bean.getTid());
        });
        // The else branch clears the listener, so a recycled view that last showed a manager's row
        // stops sending requests for that older bean.
        if (bean.getIs_manager() == 1)
            holder.getView(R.id.tv_top).setOnClickListener(
                    view -> MomentTopBinder.this.topOrCancel(view.getContext(), bean)
            );
        else
            holder.getView(R.id.tv_top).setOnClickListener(null);
    }

    //置顶或者取消置顶
    private void topOrCancel(Context context, MomentBean bean){
        // The toast is shown for every response. Only code 0 changes the row, and a request error
        // leaves it unchanged and is only logged.
        mApi.topOrCancel(bean.getTid())
                .compose(NetUtils.getTransformerWithoutLoading())
                .subscribe(new Subscriber<GenericBaseBean<TopBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // String.valueOf turns a null message into the text "null", so Log.e
                        // always receives a non-null string.
                        Log.e(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
                    }

                    @Override
                    public void onNext(GenericBaseBean<TopBean> response) {
                        ToastUtils.showShort(response.getMessage());

                        if (response.getCode() == 0){
                            // Only the bean changes here; the row shows the new top state once
                            // refresh() redraws it.
                            bean.setIs_top(response.getData().getTop());
                            refresh();
                        }

                    }
                });
    }

    /**
     * Invoked on the main-thread result of a successful toggle, after the bean's is_top has been
     * updated.
     */
    public abstract void refresh();
}
