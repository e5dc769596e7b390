/*
 * Abstract list-row binder for community moments. It shows the author's avatar and nickname, the
 * time, the title and the comment and like counters. Attached images appear as either one image or
 * a grid of at most nine. Taps open the author profile, the moment detail or a share dialog.
 * Follow and like call CommunityApi through the NetUtils RxJava transformer; on success they
 * change the MomentBean, update the tapped view and refresh the whole adapter. Their onError
 * handlers do nothing. Subclasses supply onFollowSuccess, which is called after each successful
 * follow.
 */
package net.galbemex.syy.module.community.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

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
import net.galbemex.syy.widget.MLImageView;

import rx.Subscriber;

public abstract class CommunityMomentBinder extends BaseItemBinder<MomentBean> {

  /**
   * One API instance per binder, taken from the RetrofitUtils singleton when the binder is
   * constructed.
   */
  private CommunityApi mApi = RetrofitUtils.getInstance().getCommunityApi();

  @Override
  protected View getView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    return inflater.inflate(R.layout.item_community_list, parent, false);
  }

  /**
   * Rows are recycled, so avatar, visibility and click listeners are set or cleared on every bind.
   */
  @Override
  protected void onBind(@NonNull BaseViewHolder holder, @NonNull MomentBean info) {
    Context context = holder.getView().getContext();
    if (!TextUtils.isEmpty(info.getAvatar())) {
      Glide.with(context).load(info.getAvatar()).into((ImageView) holder.getView(R.id.iv_avatar));
    } else {
      // With no avatar URL a local default icon is set, so a recycled row does not keep another
      // author's image.
      holder.setImageResource(R.id.iv_avatar, R.mipmap.icon_avatar);
    }
    holder.setText(R.id.tv_name, info.getNick());
    holder.setText(R.id.tv_time, info.getAdd_time());
    holder.setText(R.id.tv_content, info.getTitle());
    holder.setText(R.id.tv_comment, formatNum(info.getComment()));
    // tv_heat and tv_goods both display the like count.
    holder.setText(R.id.tv_heat, formatNum( info.getLike()));
    holder.setText(R.id.tv_goods, formatNum(info.getLike()));
    // The follow button appears only while is_follow is 0; follow() sets it to 1, so the next
    // rebind hides it.
    holder.setVisible(R.id.tv_add_follow, info.getIs_follow()==0);
    holder.getView(R.id.iv_img_only).setClickable(false);
    bindImg(context,
        holder,
        info.getSmall_photos());
    // A uid of 0 is treated as having no author, so avatar and follow taps are cleared rather than
    // left from a previous row.
    if (info.getUid() != 0) {
      holder.getView(R.id.iv_avatar)
          .setOnClickListener(view -> UserDongTaiInfoActivity.toUserDetailActivity(view.getContext(),
              info.getUid()));
      holder.getView(R.id.tv_add_follow)
          .setOnClickListener(view -> follow((TextView) holder.getView(R.id.tv_add_follow), info));
    } else {
      holder.getView(R.id.iv_avatar).setOnClickListener(null);
      holder.getView(R.id.tv_add_follow).setOnClickListener(null);
    }
    holder.getView(R.id.tv_goods).setOnClickListener(view -> {
      like(view.getContext(),(TextView)view,info);
    });
    holder.getView(R.id.iv_share).setOnClickListener(view -> {
      // The share image defaults to an empty string and otherwise uses the first small photo.
      String imgUrl = "";
      if(info.getSmall_photos()!=null&&info.getSmall_photos().size()>0){
        imgUrl = info.getSmall_photos().get(0);
      }
      ShareUtils.share(ActivityUtils.getTopActivity(), info.getTitle(), info.getTitle(), info.getTid(), imgUrl);
    });
    holder.getView().setOnClickListener(view -> {
      DongTaiInfoActivity.toDongTaiInfoActivity(view.getContext(), info.getTid());
    });

  }

  /**
   * Sends a follow/unfollow request for the author. A status of 0 counts as success: the button is
   * hidden (INVISIBLE keeps its layout space), is_follow becomes 1, the subclass is told with
   * status 1, and all rows rebind. Any other status shows the server's detail text.
   */
  private void follow(TextView tvAdd, MomentBean info) {
    mApi.followOrCancel(info.getUid())
        .compose(NetUtils.getTransformer(tvAdd.getContext()))
        .subscribe(new Subscriber<BaseEntity>() {
          @Override public void onCompleted() {

          }

          @Override public void onError(Throwable e) {

          }

          @Override public void onNext(BaseEntity entity) {
            if (entity.getStatus() == 0) {
              ToastUtils.showShort("关注成功");
              tvAdd.setVisibility(View.INVISIBLE);
              info.setIs_follow(1);
              onFollowSuccess(info.getUid(),1);
              // notifyDataSetChanged rebinds every visible row, so other moments by the same
              // author are redrawn as well.
              getAdapter().notifyDataSetChanged();
            } else {
              ToastUtils.showShort(entity.getDetail());
            }
          }
        });
  }

  /**
   * Picks the image layout. No photos (null or empty) hides both views; one photo uses the single
   * image view; two or more use the grid. Hiding the unused view matters because rows are
   * recycled.
   */
  private void bindImg(Context context, BaseViewHolder holder, List<String> imgUrls) {
    if (imgUrls == null || imgUrls.size() == 0) {
      holder.getView(R.id.rv_img_list).setVisibility(View.GONE);
      holder.getView(R.id.iv_img_only).setVisibility(View.GONE);
    } else if (imgUrls.size() == 1) {
      holder.getView(R.id.rv_img_list).setVisibility(View.GONE);
      holder.getView(R.id.iv_img_only).setVisibility(View.VISIBLE);
      bindImgSingle(context, (MLImageView) holder.getView(R.id.iv_img_only), imgUrls.get(0));
    } else {
      holder.getView(R.id.rv_img_list).setVisibility(View.VISIBLE);
      holder.getView(R.id.iv_img_only).setVisibility(View.GONE);
      bindImgGrid(context, (RecyclerView) holder.getView(R.id.rv_img_list), imgUrls);
    }
  }

  private void bindImgSingle(Context context, MLImageView iv_img_only, String url) {
    Glide.with(context).load(url).into(iv_img_only);
  }

  /**
   * Example: 12 URLs are cut to the first 9 and laid out three per row, giving three full rows. A
   * new adapter and layout manager are created on every bind.
   */
  private void bindImgGrid(@NonNull Context context,
      @NonNull RecyclerView recyclerView,
      @NonNull List<String> imgUrls) {
    if (imgUrls.size() > 9) {
      // subList returns a view of the caller's list rather than a copy.
      imgUrls = imgUrls.subList(0, 9);
    }
    MultiTypeAdapter adapter = new MultiTypeAdapter(imgUrls);
    adapter.register(String.class, new BaseItemBinder<String>() {
      @Override protected View getView(@NonNull LayoutInflater inflater,
          @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.item_img_gird, parent, false);
      }

      @Override protected void onBind(@NonNull BaseViewHolder holder, @NonNull String info) {
        Glide.with(context).load(info).into((ImageView) holder.getView(R.id.iv_img));
      }
    });
    GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(layoutManager);
  }

  /**
   * Counts below 10000, including negatives, are shown as plain numbers, e.g. 9999 gives "9999".
   * Larger counts are truncated, not rounded: 12345 gives 1 and then 2345/1000 = 2, so "1.2w";
   * 19999 gives "1.9w".
   */
  private String formatNum(int number) {
    if (number < 10000) {
      return String.valueOf(number);
    }
    // one decimal place in units of ten thousand
    return (number / 10000) + "." + (number % 10000 / 1000) + "w";
  }

  /**
   * Called after a successful follow with the author's uid and a status of 1.
   */
  public abstract void onFollowSuccess(int uid, int status);

  /**
   * Sends a like for the moment by tid. Success needs code 0 and non-null data; the server's like
   * count then replaces the local one, is_like becomes 1, and all rows rebind. Otherwise the
   * server message is shown.
   */
  private void like(Context context, TextView textView,MomentBean info){
    mApi.like(info.getTid()).compose(NetUtils.getTransformer(context)).subscribe(new Subscriber<GenericBaseBean<LikeBean>>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {

      }

      @Override public void onNext(GenericBaseBean<LikeBean> likeBeanGenericBaseBean) {
        if(likeBeanGenericBaseBean.getCode()==0&&likeBeanGenericBaseBean.getData()!=null){
          // The tapped view is updated directly, and the bean gets the same value, so the
          // following rebind shows the same count.
          textView.setText(formatNum(likeBeanGenericBaseBean.getData().getLike()));
          info.setLike(likeBeanGenericBaseBean.getData().getLike());
          info.setIs_like(1);
          getAdapter().notifyDataSetChanged();
        }else{
          ToastUtils.showShort(likeBeanGenericBaseBean.getMessage());
        }
      }
    });
  }
}
