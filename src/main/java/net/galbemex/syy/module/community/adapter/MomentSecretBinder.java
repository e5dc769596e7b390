/*
 * Binds a moment row: author name, time, counts, title and body, avatar and follow button. It also
 * wires taps for the author profile, follow, like, share and the moment's detail screen. Like and
 * follow go through the community API; on success they update both the tapped view and the bean
 * before notifying the adapter, so later binds agree. Subclasses implement onFollowSuccess to hear
 * about new follows, and MomentSquareBinder reuses this binding with another layout.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.Locale;

import net.galbemex.syy.R;
import net.galbemex.syy.base.binder.BaseItemBinder;
import net.galbemex.syy.base.binder.BaseViewHolder;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.http.NetUtils;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.module.ShareUtils;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.LikeBean;
import net.galbemex.syy.module.community.bean.MomentBean;
import net.galbemex.syy.module.community.net.CommunityApi;
import net.galbemex.syy.ui.circle.DongTaiInfoActivity;
import net.galbemex.syy.ui.user.UserDongTaiInfoActivity;
import net.galbemex.syy.widget.CenterImageSpan;

import rx.Subscriber;

public abstract class MomentSecretBinder extends BaseItemBinder<MomentBean> {

  private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

  @NonNull
  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_community_list_new, parent, false);
  }

  @Override
  protected void onBind(@NonNull BaseViewHolder holder, @NonNull MomentBean bean) {
    Context context = holder.getView().getContext();
    holder.setText(R.id.tv_name, bean.getNick());
    holder.setText(R.id.tv_time, bean.getAdd_time());
    // Counts go through formatNum, so values of 10000 and above show in the compact "w" form.
    holder.setText(R.id.tv_comment, formatNum(bean.getComment()));
    holder.setText(R.id.tv_heat, formatNum(bean.getLike()));
    holder.setText(R.id.tv_goods, formatNum(bean.getLike()));
    holder.setText(R.id.tv_detail, bean.getContent());
    holder.setVisible(R.id.tv_add_follow, bean.getIs_follow() == 0);
    // Both branches set visibility so a reused holder does not keep an earlier state.
    if(TextUtils.isEmpty(bean.getContent())){
      holder.getView(R.id.tv_detail).setVisibility(View.GONE);
    } else {
      holder.getView(R.id.tv_detail).setVisibility(View.VISIBLE);
    }

    // Only a non-null, empty photo list gives plain title text; a list with photos, or a null
    // list, gets the image marker from setSpanImg.
    if (bean.getSmall_photos() != null && bean.getSmall_photos().size() == 0) {
      holder.setText(R.id.tv_content, bean.getTitle());
    } else {
      setSpanImg(context, (TextView) holder.getView(R.id.tv_content), bean.getTitle());
    }

    if (!TextUtils.isEmpty(bean.getAvatar())) {
      Glide.with(context).load(bean.getAvatar()).into((ImageView) holder.getView(R.id.iv_avatar));
    } else {
      holder.setImageResource(R.id.iv_avatar, R.mipmap.icon_avatar);
    }
    // With uid 0 both listeners are cleared, so a reused holder does not keep the previous row's
    // handlers.
    if (bean.getUid() != 0) {
      holder.getView(R.id.iv_avatar).setOnClickListener(
          v -> UserDongTaiInfoActivity.toUserDetailActivity(v.getContext(),bean.getUid())
      );
      holder.getView(R.id.tv_add_follow).setOnClickListener(
          v -> follow((TextView) holder.getView(R.id.tv_add_follow), bean)
      );
    } else {
      holder.getView(R.id.iv_avatar).setOnClickListener(null);
      holder.getView(R.id.tv_add_follow).setOnClickListener(null);
    }
    holder.getView(R.id.tv_goods).setOnClickListener(
        v -> like(v.getContext(), (TextView) v, bean));

    holder.getView(R.id.iv_share).setOnClickListener(v -> {
      // The first small photo, if any, becomes the share image, otherwise an empty URL is passed;
      // the title serves as both share title and text.
      String imgUrl = bean.getSmall_photos() != null && bean.getSmall_photos().size() > 0 ? bean.getSmall_photos().get(0) : "";
      ShareUtils.share(ActivityUtils.getTopActivity(), bean.getTitle(), bean.getTitle(), bean.getTid(), imgUrl);
    });

    holder.getView().setOnClickListener(v ->
        DongTaiInfoActivity.toDongTaiInfoActivity(v.getContext(), bean.getTid())
    );

  }

  /**
   * Appends a five-character placeholder and covers exactly those characters with a centred image
   * span. For example, title "Hi" becomes "Hi[img]" with the span over indices 2 to 7.
   */
  private void setSpanImg(Context context, TextView view, String content) {
    // A null title clears the view's text.
    if (content == null) { view.setText(null); return; }

    Drawable drawable = context.getResources().getDrawable(R.mipmap.icon_moment_img);
    // The span draws using the drawable's bounds, so they are set here to 20x16 dp; without them
    // the icon would have zero size.
    drawable.setBounds(0, 0, SizeUtils.dp2px(20), SizeUtils.dp2px(16));
    SpannableString spannableString = new SpannableString(content + "[img]");
    CenterImageSpan imageSpan = new CenterImageSpan(drawable);
    spannableString.setSpan(imageSpan, content.length(), content.length() + "[img]".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    view.setText(spannableString);
  }

  /**
   * On code 0 with data, the server's like count replaces the bean's and the tapped view shows it
   * at once; is_like is set to 1 rather than read from the response. Any other reply toasts the
   * server message.
   */
  private void like(Context context, TextView view, MomentBean bean) {
    mApi.like(bean.getTid())
        .compose(NetUtils.getTransformer(context))
        .subscribe(new Subscriber<GenericBaseBean<LikeBean>>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            ToastUtils.showShort(e.getMessage());
          }

          @Override
          public void onNext(GenericBaseBean<LikeBean> baseBean) {
            if (baseBean.getCode() == 0 && baseBean.getData() != null) {
              view.setText(formatNum(baseBean.getData().getLike()));
              bean.setLike(baseBean.getData().getLike());
              bean.setIs_like(1);
              getAdapter().notifyDataSetChanged();
            } else {
              ToastUtils.showShort(baseBean.getMessage());
            }
          }
        });
  }

  /**
   * Success here is status 0 on BaseEntity rather than a code, and the failure text comes from
   * getDetail.
   */
  private void follow(TextView view, MomentBean bean) {
    mApi.followOrCancel(bean.getUid())
        .compose(NetUtils.getTransformer(view.getContext()))
        .subscribe(new Subscriber<BaseEntity>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            ToastUtils.showShort(e.getMessage());
          }

          @Override
          public void onNext(BaseEntity baseBean) {
            if (baseBean.getStatus() == 0) {
              ToastUtils.showShort("关注成功");
              // Hides the button at once and records is_follow 1, so the next bind keeps it
              // hidden; onBind shows it only for is_follow 0.
              view.setVisibility(View.INVISIBLE);
              bean.setIs_follow(1);
              // Tells the subclass that this uid now has follow status 1.
              onFollowSuccess(bean.getUid(), 1);

              getAdapter().notifyDataSetChanged();
            } else {
              ToastUtils.showShort(baseBean.getDetail());
            }
          }
        });
  }

  //格式化数字
  private String formatNum(int n) {
    // Below 10000 the plain number is returned. Otherwise the ten-thousands part is followed by
    // the remainder padded to four digits: 12345 gives "1.2345w" and 10005 gives "1.0005w".
    // Negative numbers take the first branch.
    if (n < 10000) {
      return String.valueOf(n);
    }
    return n / 10000 + "." + String.format(Locale.US, "%04d", n % 10000) + "w";
  }

  /**
   * Called after each successful follow with the author's uid and status 1.
   */
  public abstract void onFollowSuccess(int uid, int status);
}
