/*
 * Builds a community screen with a horizontal title strip above a pager of topic fragments, both
 * filled from a server list. initView sets up the title RecyclerView over list_title and the pager
 * over viewsList, both empty at first, and then getTitle starts the request. A successful response
 * rebuilds both lists with a fixed "99" headline entry at index 0 followed by one entry per
 * module. This keeps title i and page i aligned. Page changes update the select flags on
 * list_title and scroll the strip, and title taps move the pager. onDestroyView cancels a request
 * that has not finished.
 */
package net.galbemex.syy.ui.main;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.ModelVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.community.SearchTopicActivity;
import net.galbemex.syy.ui.community.TopicFirstFragment;
import net.galbemex.syy.ui.community.TopicFragment;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityFragment extends BaseFragment {

    private ViewPager viewPager;
    private RecyclerView ry_view_title;
    private MyViewpagerAdapter myPagerAdapter;

    /**
     * Backs the title adapter directly, so it is changed in place and then notified rather than
     * replaced.
     */
    private List<ModelVO> list_title = new ArrayList<>();
    private ArrayList<Fragment> viewsList = new ArrayList<Fragment>();
    /**
     * Last selected page index. It survives a content rebuild and is reset to 0 only when it falls
     * outside the new page count.
     */
    private int CurrPosition = 0;
    private CommonAdapter adapter;
    private Subscription titleSubscription;

    @Override
    protected int getLayout() {
        return R.layout.fragment_community;
    }

    @Override
    protected void initView() {
        initTitleBarRy();
        initViewPager();
        getTitle();

        imageView(R.id.iv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, SearchTopicActivity.class));
            }
        });

        LogUtils.error("CommunityFragment", "initView");
    }


    @Override
    public void onResume() {
        super.onResume();

        LogUtils.error("CommunityFragment", "onResume");
        LogUtils.error("CommunityFragment", "viewsList.size()" + viewsList.size());
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops a late response from touching views after they are torn down.
        // Because a request cancelled here never reaches onCompleted or onError, the progress
        // dialog is closed here instead.
        if (titleSubscription != null && !titleSubscription.isUnsubscribed()) {
            titleSubscription.unsubscribe();
            ProgressUtils.disShowProgress();
        }
        super.onDestroyView();
    }

    private void initTitleBar(List<ModelVO> list) {
        list_title.clear();
        // The fixed headline entry starts selected and mirrors TopicFirstFragment.newInstance(99),
        // which initTitleContent puts at page 0.
        ModelVO modelVO = new ModelVO("99", "头条");
        modelVO.setSelect(true);
        list_title.add(modelVO);
        list_title.addAll(list);

        LogUtils.error("wlb", "list_title" + list_title.size());
        // Both branches redraw the whole strip, so the selection flags set above always show.
        if (list_title.size() > 0) {
            if (CurrPosition < list_title.size()) {
                adapter.notifyDataSetChanged();
            } else {
                adapter.notifyDataSetChanged();
            }

        }


    }


    private void initTitleBarRy() {
        LogUtils.error("wlb", "initTitleBarRy");
        ry_view_title = (RecyclerView) view.findViewById(R.id.ry_view_title);
        // Each row shows a module name; the selected row gets an underline and the text_liver
        // color, and other rows are black.
        adapter = new CommonAdapter<ModelVO>(mContext, R.layout.item_bar_title, list_title) {
            @Override
            protected void convert(ViewHolder holder, ModelVO o, int position) {
                holder.setText(R.id.item_tv, o.getName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the row's index when it was bound, which equals the page
                        // index because the two lists are built in the same order.
                        viewPager.setCurrentItem(position);
                    }
                });
                holder.setVisible(R.id.line, o.isSelect());
                holder.setTextColorRes(R.id.item_tv, o.isSelect() ? R.color.text_liver : R.color.black);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ry_view_title.setLayoutManager(linearLayoutManager);
        ry_view_title.setAdapter(adapter);

    }

    private void initViewPager() {
        LogUtils.error("wlb", "initViewPager");
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);
        myPagerAdapter = new MyViewpagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exactly one title is flagged, the one at the new page index, and the strip is
                // redrawn and scrolled so that title is in view.
                CurrPosition = position;
                for (int i = 0; i < list_title.size(); i++) {
                    if (position == i) {
                        list_title.get(i).setSelect(true);
                    } else {
                        list_title.get(i).setSelect(false);
                    }
                }

                adapter.notifyDataSetChanged();
                ry_view_title.scrollToPosition(CurrPosition);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }


    private class MyViewpagerAdapter extends FragmentPagerAdapter {
        public MyViewpagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return viewsList.get(position);
        }

        @Override
        public int getCount() {
            // Returns 0 pages until the first successful response fills viewsList.
            return viewsList != null ? viewsList.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pages are kept, never destroyed
        }

        /**
         * Reporting every page as changed makes notifyDataSetChanged ask for all pages again after
         * viewsList is rebuilt.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }


    }

    private void initTitleContent(List<ModelVO> listvo) {
        // Rebuilt from scratch on each response, so earlier fragment instances are dropped from
        // the list.
        viewsList.clear();

        // Page 0 is always the headline page, which keeps the page indices offset by one from
        // listvo in the same way as list_title.
        viewsList.add(TopicFirstFragment.newInstance(99));
        for (int i = 0; i < listvo.size(); i++) {
            TopicFragment t = TopicFragment.newInstance(listvo.get(i).getId());
            viewsList.add(t);
        }
        //更新缓存

        myPagerAdapter.notifyDataSetChanged();


        if (viewsList.size() > 0) {
            // Example: CurrPosition 3 with a new response of two modules gives three pages; 3 is
            // not less than 3, so the pager returns to page 0.
            viewPager.setCurrentItem(CurrPosition < viewsList.size() ? CurrPosition : 0);
        }
    }


    private void getTitle() {
        // The dialog is closed in onCompleted, in onError or by onDestroyView.
        ProgressUtils.showProgress(mContext, "");
        HashMap<String, String> map = new HashMap<>();
        titleSubscription = RetrofitUtils.getInstance().getCommunityService().getTitleNaviList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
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
                    public void onNext(ResponseBody responseBody) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseBody.string());
                            // Only code 0 with a non-empty data array changes the screen; any
                            // other response leaves both lists as they were.
                            if (jsonObject.optInt("code") == 0 && jsonObject.getJSONArray("data") != null) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                if (jsonArray.length() > 0) {
                                    List<ModelVO> listvo = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject obj = jsonArray.getJSONObject(i);
                                        // A missing id becomes "0" through optInt; an id of 7
                                        // becomes "7".
                                        ModelVO mvo = new ModelVO("" + obj.optInt("id"), obj.optString("name"));
                                        listvo.add(mvo);
                                        // The id of the module whose name matches this text is
                                        // stored under "save_id" for use outside this fragment.
                                        if (TextUtils.equals(obj.optString("name"), "量化")) {
                                            // remember the id of the quantification module
                                            String save_id = "" + obj.optInt("id");
                                            SPUtils.getInstance().put("save_id", save_id);
                                        }
                                    }
                                    // The title strip is updated before the pages, and each call
                                    // builds its own list from the same listvo.
                                    initTitleBar(listvo);
                                    initTitleContent(listvo);
                                }


                            }

                        } catch (Exception e) {
                            LogUtils.error("aaa", "模块标题错误" + e.getMessage());
                            e.printStackTrace();
                        }
                    }
                });
    }
}
