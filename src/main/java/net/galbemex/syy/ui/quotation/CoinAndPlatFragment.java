/*
 * Shows one category of coin channels, chosen by the "type" argument, as a horizontal title bar
 * above a swipeable page per channel. initView builds the title RecyclerView and the ViewPager
 * first, then getTitle fetches the channel list. Its result fills list_title and creates one
 * CoinListFragment per entry in viewsList. Tapping a title moves the pager, and each page change
 * marks the matching title as selected and scrolls the bar to it. The add button asks a logged-out
 * user to log in and otherwise opens the channel list screen for this type.
 */
package net.galbemex.syy.ui.quotation;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.PlatEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.ZoomOutPageTransformer;
import net.galbemex.syy.ui.adapter.MyFragmentPagerAdapter2;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinAndPlatFragment extends BaseFragment {

    private int type;

    /**
     * Stores the type in the arguments bundle so it survives fragment re-creation; initView reads
     * it back.
     */
    public static CoinAndPlatFragment newInstance(int type) {
        CoinAndPlatFragment coinPlatFragment = new CoinAndPlatFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        coinPlatFragment.setArguments(bundle);
        return coinPlatFragment;
    }

    private RecyclerView ry_view_title;
    private ViewPager viewPager;
    private CommonAdapter adapter;
    private List<CoinVO> list_title = new ArrayList<>();
    private ArrayList<Fragment> viewsList = new ArrayList<>();
    /**
     * Index of the visible page, kept in step by onPageSelected and reset to 0 when titles reload.
     */
    private int CurrPosition = 0;
    private MyFragmentPagerAdapter2 myPagerAdapter;
    /**
     * Request code for the channel list screen; onActivityResult only passes the result on to the
     * base class.
     */
    private final static int requestCode_add = 0x1204;
    private Subscription titleSubscription;

    @Override
    protected int getLayout() {
        return R.layout.fragment_coin_plat;
    }

    @Override
    protected void initView() {
        // With no arguments, type keeps its default of 0.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
        }
        // Both views and their adapters must exist before getTitle, because its callback notifies
        // the title adapter and the pager adapter.
        initTitleBarRy();
        initViewPager();
        getTitle();
        imageView(R.id.chance_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty token, which covers both null and "", means the user is not logged in,
                // so a dialog offers to open the login screen. Cancel does nothing.
                if (TextUtils.isEmpty(App.getInstance().getToken())) {
                    AlertUtils.alert(mContext, "温馨提示", "此功能需要登录才可以使用", "登录", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(mContext, LoginActivity.class));
                        }
                    }, null);
                } else {
                    startActivityForResult(new Intent(mContext, ChannelListActivity.class)
                            .putExtra("type", type), requestCode_add);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Forwards a refresh to the page currently shown. The bounds check skips the call before the
     * titles have loaded or if the index is out of range. The cast holds because initTitleContent
     * only adds CoinListFragment pages.
     */
    public void onRefresh() {
        LogUtils.error("onRefresh", "第二层=" + CurrPosition);
        LogUtils.error("onRefresh", "第二层真实=" + viewPager.getCurrentItem());
        if (viewsList.size() > 0 && CurrPosition < viewsList.size()) {
            CoinListFragment recyclerViewFragment = (CoinListFragment) (viewsList.get(CurrPosition));
            recyclerViewFragment.onRefresh();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("CommunityFragment", "onResume");
        LogUtils.error("CommunityFragment", "viewsList.size()" + viewsList.size());
    }

    @Override
    public void onDestroyView() {
        // Cancels an unfinished title request so its callback cannot touch views that are being
        // torn down, and hides the progress dialog it opened.
        if (titleSubscription != null && !titleSubscription.isUnsubscribed()) {
            titleSubscription.unsubscribe();
            ProgressUtils.disShowProgress();
        }
        super.onDestroyView();
    }

    private void initTitleBarRy() {
        LogUtils.error("wlb", "initTitleBarRy");
        ry_view_title = view.findViewById(R.id.ry_view_title);
        adapter = new CommonAdapter<CoinVO>(mContext, R.layout.item_bar_title, list_title) {
            @Override
            protected void convert(ViewHolder holder, final CoinVO vo, final int position) {
                holder.setText(R.id.item_tv, vo.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Changing the page triggers onPageSelected, which moves the highlight, so
                        // the click handler does not set isSelect itself.
                        viewPager.setCurrentItem(position);
                    }
                });
                //高亮
                holder.setVisible(R.id.line, vo.isSelect());
                holder.setTextColorRes(R.id.item_tv, vo.isSelect() ? R.color.text_liver : R.color.black);
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ry_view_title.setLayoutManager(layoutManager);
        ry_view_title.setAdapter(adapter);
    }

    private void initViewPager() {
        LogUtils.error("wlb", "initViewPager");
        viewPager = view.findViewById(R.id.viewpager);
        viewPager.setPageTransformer(true, new ZoomOutPageTransformer());//设置放大形式
        myPagerAdapter = new MyFragmentPagerAdapter2(getChildFragmentManager(), viewsList);
        // Keeps up to three pages on each side of the current one alive, so nearby channel lists
        // are not rebuilt on each swipe.
        viewPager.setOffscreenPageLimit(3);//切换缓存三条
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Exactly one title is marked: with five titles, selecting page 2 sets isSelect
                // true only on entry 2, and then the bar scrolls to it.
                CurrPosition = i;
                for (int j = 0; j < list_title.size(); j++) {
                    list_title.get(j).setSelect(i == j);
                }
                adapter.notifyDataSetChanged();
                ry_view_title.scrollToPosition(CurrPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Rebuilds all pages from the current titles. Each page gets the type, the title's key and its
     * index, and the pager then returns to the first page.
     */
    private void initTitleContent() {
        viewsList.clear();
        ArrayList<Fragment> views_temp = new ArrayList<>();
        for (int i = 0; i < list_title.size(); i++) {
            String key = list_title.get(i).getKey();
            CoinListFragment recyclerViewFragment = CoinListFragment.newInstance(type, key, i);
            recyclerViewFragment.setKey(key);
            views_temp.add(recyclerViewFragment);
        }
        viewsList.addAll(views_temp);
        myPagerAdapter.notifyDataSetChanged();
        if (viewsList.size() > 0) {
            viewPager.setCurrentItem(0);
        }
    }

    private void getTitle() {
        ProgressUtils.showProgress(mContext, "");
        titleSubscription = RetrofitUtils.getInstance().getCoinService().getMyChannelList(type + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlatEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "社区获取标题错误" + e.getMessage());
                    }

                    @Override
                    public void onNext(PlatEntity vo) {
                        // On success the titles are replaced in place, and the first is marked
                        // selected before the bar redraws. A non-zero code or null data shows the
                        // server message and leaves the current titles and pages unchanged.
                        if (vo.getCode() == 0 && vo.getData() != null) {
                            List<CoinVO> list_title_temp = vo.getData();
                            list_title.clear();
                            list_title.addAll(list_title_temp);
                            if (list_title_temp.size() > 0) {
                                CurrPosition = 0;
                                list_title_temp.get(0).setSelect(true);
                            }
                            adapter.notifyDataSetChanged();
                            initTitleContent();
                        } else {
                            ToastUtils.shortToast(mContext, vo.getMessage());
                        }
                    }
                });
    }


}
