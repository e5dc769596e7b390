/*
 * Extends the moment-square row with a manager menu. Rows whose is_manager flag is 1 show a more
 * icon that opens one shared popup. Before each show, reset points the popup at the tapped moment.
 * The popup's three entries call highlightOrCancel, topOrCancel or deleteMoment on the community
 * detail API with that moment's tid. On a code 0 response, highlight and top copy the server's new
 * flag into the bean and call the subclass's refresh, while delete removes the bean from the
 * adapter's list and notifies it; each request dismisses the popup in onCompleted.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.HighlightBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.bean.TopBean;
import net.galbemex.syy.module.community.net.CommunityDetailApi;

import rx.Subscriber;

public abstract class CommunityMomentWithManageBinder extends MomentSquareBinder {

  /**
   * One API instance per binder, taken from the RetrofitUtils singleton; all three manager actions
   * go through it.
   */
  private CommunityDetailApi mApi = RetrofitUtils.getInstance().getCommunityDetailApi();

  /**
   * Created on the first more-icon tap and then shared by every row of this binder, so its
   * momentBean is whichever row was tapped last.
   */
  private ManagePupupWindow mPopup;

  /**
   * Replaces the square layout, so item_community_list2 must hold every view ID the parent binds
   * plus iv_more, iv_highlight and iv_top.
   */
  @NonNull
  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_community_list2, parent, false);
  }

  @Override
  protected void onBind(@NonNull final BaseViewHolder holder, @NonNull final MomentBean bean) {
    // The parent binds title, counts, avatar and listeners first; this method only adds the
    // manager icon and the two badges.
    super.onBind(holder, bean);
    ImageView ivMore = (ImageView) holder.getView(R.id.iv_more);
    if (bean.getIs_manager() == 1) {
      ivMore.setVisibility(View.VISIBLE);
      ivMore.setOnClickListener(view -> {
        if (mPopup == null) {
          mPopup = new ManagePupupWindow(view.getContext());
        }
        mPopup.reset(bean);
        mPopup.show(view);
      });
    } else {
      // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same for
      // manager and non-manager moments.
      ivMore.setVisibility(View.INVISIBLE);
    }
    // Both badges are set in both directions on every bind, because a reused holder would
    // otherwise keep the previous moment's visibility.
    holder.getView(R.id.iv_highlight).setVisibility(bean.getHighlight() == 1 ? View.VISIBLE : View.GONE);  //加精
    holder.getView(R.id.iv_top).setVisibility(bean.getIs_top() == 1 ? View.VISIBLE : View.GONE);          //置顶
  }

  /**
   * The server does the toggling; the bean takes whatever highlight value the response returns
   * instead of flipping locally, so a code 0 reply carrying highlight 1 makes iv_highlight VISIBLE
   * on the next bind.
   */
  private void digestOrCancel(Context context, MomentBean bean) {
    mApi
        .highlightOrCancel(bean.getTid())
        .compose(NetUtils.getTransformer(context))
        .subscribe(new Subscriber<GenericBaseBean<HighlightBean>>() {
          @Override
          public void onCompleted() {
            // The menu closes only when the stream completes; onError logs and leaves it open.
            mPopup.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            Log.e(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
          }

          @Override
          public void onNext(GenericBaseBean<HighlightBean> baseBean) {
            // The server message is toasted for any code; only code 0 changes local state.
            ToastUtils.showShort(baseBean.getMessage());
            if(baseBean.getCode() == 0){
              bean.setHighlight(baseBean.getData().getHighlight());
              refresh();
            }
          }
        });
  }

  /**
   * Same flow as digestOrCancel for the top flag: the returned getTop() replaces is_top, so the
   * badge and the next reset label follow the server.
   */
  private void topOrCancel(Context context, MomentBean bean) {
    mApi
        .topOrCancel(bean.getTid())
        .compose(NetUtils.getTransformer(context))
        .subscribe(new Subscriber<GenericBaseBean<TopBean>>() {
          @Override
          public void onCompleted() {
            mPopup.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            Log.e(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
          }

          @Override
          public void onNext(GenericBaseBean<TopBean> baseBean) {
            ToastUtils.showShort(baseBean.getMessage());
            if(baseBean.getCode() == 0){
              bean.setIs_top(baseBean.getData().getTop());
              refresh();
            }
          }
        });
  }

  /**
   * Removes the moment with List.remove(Object), which matches by equals, and redraws the whole
   * list; refresh() is not called here.
   */
  private void delete(Context context, MomentBean momentBean) {
    mApi
        .deleteMoment(momentBean.getTid())
        .compose(NetUtils.getTransformer(context))
        .subscribe(new Subscriber<GenericBaseBean>() {
          @Override
          public void onCompleted() {
            mPopup.dismiss();
          }

          @Override
          public void onError(Throwable e) {
            Log.e(this.getClass().getSimpleName(), String.valueOf(e.getMessage()));
          }

          @Override
          public void onNext(GenericBaseBean baseBean) {
            ToastUtils.showShort(baseBean.getMessage());
            if(baseBean.getCode() == 0){
              getAdapter().getItems().remove(momentBean);
              getAdapter().notifyDataSetChanged();
            }
          }
        });
  }

  /**
   * Subclasses redraw the list after a highlight or top change.
   */
  public abstract void refresh();

  /**
   * Menu shown beside the more icon; it holds one moment at a time and sends its three entries to
   * the outer binder's request methods.
   */
  class ManagePupupWindow extends PopupWindow implements View.OnClickListener {

    private final ImageView ivBackground;
    private final TextView tvTop;
    private final TextView tvHighlight;
    private final TextView tvDelete;

    private MomentBean momentBean;

    private int mHeight;      //布局的高度
    private int mScreenHeight;  //屏幕的高度

    public ManagePupupWindow(Context context) {
      View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_community, null, false);
      ivBackground = (ImageView) contentView.findViewById(R.id.iv_bg);
      tvTop = (TextView) contentView.findViewById(R.id.tv_top);
      tvHighlight = (TextView) contentView.findViewById(R.id.tv_highlight);
      tvDelete = (TextView) contentView.findViewById(R.id.tv_delete);

      tvDelete.setOnClickListener(this);
      tvTop.setOnClickListener(this);
      tvHighlight.setOnClickListener(this);

      mScreenHeight = ScreenUtils.getScreenHeight();
      // Measured once with UNSPECIFIED specs so mHeight is known before the first show, which
      // needs it to decide whether the menu fits below the anchor.
      contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
          View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
      mHeight = contentView.getMeasuredHeight();

      setContentView(contentView);
      setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
      setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
      setOutsideTouchable(true);
    }

    /**
     * Must run before show so the labels and the target of each click match the tapped moment; the
     * top and highlight labels depend on whether that flag is currently 1.
     */
    public void reset(MomentBean bean) {
      momentBean = bean;
      tvTop.setText(bean.getIs_top() == 1 ? "取消置顶" : "置顶");
      tvHighlight.setText(bean.getHighlight() == 1 ? "取消加精" : "加精");
      tvDelete.setText("删除");
    }

    public void show(View v) {
      int[] location = new int[2];
      v.getLocationOnScreen(location);
      // Flips the menu upward when the space from the anchor's top to the screen bottom is smaller
      // than the menu. Example: screen 1920, anchor top 1800, menu 300; 120 < 300, so y = 1800 -
      // 300 + anchor height, lining the menu's bottom up with the anchor's bottom.
      if (mScreenHeight - location[1] < mHeight) {
        ivBackground.setImageResource(R.mipmap.bg_btn_overturn);
        showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0] + v.getWidth(), location[1] - mHeight + v.getHeight());
      } else {
        ivBackground.setImageResource(R.mipmap.bg_btn);
        // Otherwise the menu's top lines up with the anchor's top; in both cases x starts just
        // past the anchor's right edge.
        showAtLocation(v, Gravity.TOP | Gravity.LEFT, location[0] + v.getWidth(), location[1]);
      }
    }

    @Override
    public void onClick(View view) {
      // Each entry sends the request for the moment set by the last reset; the popup stays open
      // until that request completes.
      switch (view.getId()) {
        case R.id.tv_top:           //置顶
          topOrCancel(view.getContext(), momentBean);
          break;

        case R.id.tv_highlight:     //加精
          digestOrCancel(view.getContext(), momentBean);
          break;

        case R.id.tv_delete:        //删除
          delete(view.getContext(), momentBean);
          break;
      }
    }
  }
}
