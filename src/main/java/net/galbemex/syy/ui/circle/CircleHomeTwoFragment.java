/*
 * Shows two lists of circles on one screen: the user's joined circles (recyclerView over list) and
 * recommended circles (recyclerView2 over list2). It also shows one separately fetched circle,
 * kept in ybb, opened from the iv_circle_ad image. initView attaches both adapters and fetches ybb
 * once. Each onResume refetches the recommended list, and also the joined list when App holds a
 * non-empty token; otherwise it hides the joined section. Both fetch callbacks run on the main
 * thread and switch the ll_circle_1 and ll_circle_2 sections between visible and gone. Tapping a
 * row or the image opens CircleMainActivity with that CircleVO, its is_join set to 1 for joined
 * rows and the image and 0 for recommended rows.
 */
package net.galbemex.syy.ui.circle;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.CircleEntity;
import net.galbemex.syy.bean.CircleSingleEntity;
import net.galbemex.syy.bean.CircleVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleHomeTwoFragment extends BaseFragment {


    @Override
    protected void initView() {
        // Both adapters must exist before loadData or getRecommendCirles deliver, because their
        // onNext handlers call getAdapter().notifyDataSetChanged() on these views.
        initrecyclerView();
        // ybb is fetched once per view setup, not on every resume; until it arrives, a tap on
        // iv_circle_ad does nothing.
        loadDataYbb();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The token stands for login state. With one, the joined list is reloaded on each resume.
        // Without one, the joined list and ll_circle_1 are hidden and ll_circle_2 is shown, though
        // getRecommendCirles may still hide it if it gets no rows.
        if (!TextUtils.isEmpty(App.getInstance().getToken())) {
            loadData();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
            view.findViewById(R.id.ll_circle_1).setVisibility(View.GONE);
            view.findViewById(R.id.ll_circle_2).setVisibility(View.VISIBLE);

        }
        // Recommended circles are refetched on every resume, logged in or not.
        getRecommendCirles();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the joined-list request is tracked. Cancelling it means its onCompleted never runs,
        // so the progress dialog it opened is closed here instead.
        if (myCircleSubscription != null && !myCircleSubscription.isUnsubscribed()) {
            myCircleSubscription.unsubscribe();
            ProgressUtils.disShowProgress();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_circle_all;
    }

    /**
     * The fetches clear and refill list and list2 in place and then notify the matching adapter,
     * rather than assigning new lists.
     */
    private RecyclerView recyclerView, recyclerView2;
    private List<CircleVO> list = new ArrayList<>(), list2 = new ArrayList<>();
    /**
     * Set by loadDataYbb only on a code-0 response with data; it stays null if the request fails,
     * which the iv_circle_ad handler checks.
     */
    private CircleVO ybb = null;
    /**
     * Holds only the most recent loadData request, so onPause can cancel it.
     */
    private Subscription myCircleSubscription;

    private void initrecyclerView() {
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        LinearLayoutManager ll = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(ll);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<CircleVO>(mContext, R.layout.item_circle_list1, list) {
            @Override
            protected void convert(ViewHolder holder, final CircleVO circleVO, int position) {
                holder.setText(R.id.tv_name, circleVO.getName());
                holder.setText(R.id.tv_content, circleVO.getLast_post());
                // The red dot shows only when is_new equals exactly 1; any other value hides it.
                holder.setVisible(R.id.iv_red, circleVO.getIs_new() == 1);
                ImageView imageView = holder.getView(R.id.iv_header);
                // If the icon URL fails to load, the default header image is shown instead.
                Glide.with(mContext).load(circleVO.getIcon()).error(R.mipmap.c_default_header).into(imageView);

                //点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Rows here are joined circles, so is_join is set to 1 on the bound
                        // CircleVO before it is sent as the "CircleVO" extra.
                        circleVO.setIs_join(1);
                        startActivity(new Intent(mContext, CircleMainActivity.class).putExtra("CircleVO", circleVO));
                    }
                });

            }
        });

        recyclerView2 = (RecyclerView) view.findViewById(R.id.recycleView2);
        LinearLayoutManager ll2 = new LinearLayoutManager(mContext);
        recyclerView2.setLayoutManager(ll2);
        recyclerView2.setHasFixedSize(true);
        recyclerView2.setNestedScrollingEnabled(false);
        // Same row layout and binding as the joined list; only the is_join value set on click
        // differs.
        recyclerView2.setAdapter(new CommonAdapter<CircleVO>(mContext, R.layout.item_circle_list1, list2) {
            @Override
            protected void convert(ViewHolder holder, final CircleVO circleVO, int position) {
                holder.setText(R.id.tv_name, circleVO.getName());
                holder.setText(R.id.tv_content, circleVO.getLast_post());
                holder.setVisible(R.id.iv_red, circleVO.getIs_new() == 1);
                ImageView imageView = holder.getView(R.id.iv_header);
                Glide.with(mContext).load(circleVO.getIcon()).error(R.mipmap.c_default_header).into(imageView);

                //点击
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Recommended rows are marked not joined (0) before opening.
                        circleVO.setIs_join(0);
                        startActivity(new Intent(mContext, CircleMainActivity.class).putExtra("CircleVO", circleVO));
                    }
                });

            }
        });


    }


    @OnClick({R.id.tv_more1, R.id.tv_login, R.id.tv_add, R.id.tv_right, R.id.iv_circle_ad})
    public void onClickMore(View v) {
        // tv_more1, tv_add and tv_right fall through to the same follow-list screen, tv_login
        // opens login, and iv_circle_ad opens ybb only once it has loaded.
        switch (v.getId()) {
            case R.id.tv_more1://登录后更多
            case R.id.tv_add:
            case R.id.tv_right:
                startActivity(new Intent(mContext, CircleFollowListActivity.class));
                break;
            case R.id.tv_login:
                startActivity(new Intent(mContext, LoginActivity.class));
                break;
            case R.id.iv_circle_ad:
                if (ybb != null) {
                    ybb.setIs_join(1);
                    startActivity(new Intent(mContext, CircleMainActivity.class).putExtra("CircleVO", ybb));
                }
                break;
            default:
                break;
        }
    }


    /**
     * 加载我的圈子 数据
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        // A single page of up to 100 joined circles is requested, so no paging is done here.
        map.put("pageSize", 100 + "");
        ProgressUtils.showProgress(mContext, "");
        myCircleSubscription = RetrofitUtils.getInstance().getCircleService().getMyCircleList(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CircleEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(CircleEntity circleEntity) {
                        // A non-zero code or null data empties the list and shows the server
                        // message as a toast.
                        if (circleEntity.getCode() == 0 && circleEntity.getData() != null) {
                            List<CircleVO> newlist = circleEntity.getData();
                            list.clear();
                            list.addAll(newlist);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            list.clear();
                            recyclerView.getAdapter().notifyDataSetChanged();
                            ToastUtils.shortToast(mContext, circleEntity.getMessage());
                        }
                        //隐藏 第一个数据
                        if (list.size() > 0) {
                            list.remove(0);
                        }
                        // These counts are taken after the first entry is dropped. 0 left shows
                        // only the recommended section, more than 5 shows only the joined section,
                        // and 1 to 5 shows both. For example, 6 returned circles leave 5, so both
                        // sections show.
                        if (list.size() == 0) {
                            view.findViewById(R.id.ll_circle_1).setVisibility(View.GONE);
                            view.findViewById(R.id.ll_circle_2).setVisibility(View.VISIBLE);

                        } else if (list.size() > 5) {  //第一栏自身有数据 ，就显示他的数据
                            view.findViewById(R.id.ll_circle_1).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.ll_circle_2).setVisibility(View.GONE);

                        } else {
                            view.findViewById(R.id.ll_circle_1).setVisibility(View.VISIBLE);
                            view.findViewById(R.id.ll_circle_2).setVisibility(View.VISIBLE);
                        }


                    }
                });
    }

    /**
     * ybb 圈子 数据
     */
    private void loadDataYbb() {
        // Sent with no parameters, and no progress dialog is opened here; failures are only logged
        // and leave ybb unchanged.
        HashMap<String, String> map = new HashMap<>();
        RetrofitUtils.getInstance().getCircleService().getYbbCircleList(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CircleSingleEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(CircleSingleEntity circleEntity) {
                        if (circleEntity.getCode() == 0 && circleEntity.getData() != null) {
                            ybb = circleEntity.getData();
                        }
                    }
                });
    }

    private void getRecommendCirles() {
        Map<String, String> map = new HashMap<>();
        // At most 5 recommended circles are requested.
        map.put("pageSize", 5 + "");
        ProgressUtils.showProgress(mContext, "");
        RetrofitUtils.getInstance().getCircleService().getRecommendCircle(map).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<CircleEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(CircleEntity circleEntity) {
                        // list2 is cleared before the code is checked, so a failed response leaves
                        // the recommended list empty, and the server message appears as a toast.
                        list2.clear();
                        if (circleEntity.getCode() == 0 && circleEntity.getData() != null) {
                            List<CircleVO> newlist = circleEntity.getData();
                            list2.addAll(newlist);
                        } else {
                            ToastUtils.shortToast(mContext, circleEntity.getMessage());
                        }
                        recyclerView2.getAdapter().notifyDataSetChanged();

                        // Here ll_circle_2 is shown only if the joined list does not hide it.
                        // loadData also sets it, and the two responses can arrive in either order.
                        if (list2.size() == 0) {
                            view.findViewById(R.id.ll_circle_2).setVisibility(View.GONE);

                        } else if (TextUtils.isEmpty(App.getInstance().getToken()) || list.size() <= 5) {
                            view.findViewById(R.id.ll_circle_2).setVisibility(View.VISIBLE);
                        }

                    }
                });
    }

}
