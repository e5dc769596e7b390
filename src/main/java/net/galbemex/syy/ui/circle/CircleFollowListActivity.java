/*
 * Hosts the circle category tabs: a horizontal title strip above a ViewPager that holds one
 * CircleFollowFragment per category. The category list is fetched once at start. A fixed first
 * entry with an empty id goes ahead of the fetched entries, then one fragment is built per entry
 * in the same order, so tab index and page index match. Tapping a title moves the pager, and each
 * page change moves the selection highlight and scrolls the strip, keeping the two in step. The
 * right title-bar icon opens the circle search screen.
 */
package net.galbemex.syy.ui.circle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.ModelVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CircleFollowListActivity extends BaseActivity {
    /**
     * Tab entries in display order; entry i pairs with fragment i in viewsList.
     */
    private List<ModelVO> list_title = new ArrayList<>();
    private RecyclerView ry_view_title;
    private CommonAdapter adapter;
    private ViewPager viewPager;
    private MyViewpagerAdapter myPagerAdapter;
    private ArrayList<CircleFollowFragment> viewsList = new ArrayList<>();
    /**
     * Index of the selected page, updated on every page change.
     */
    private int CurrPosition = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_follow_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("圈子");
        initTitleBarRy();
        initViewPager();
        imageView(R.id.tv_right).setImageDrawable(ContextCompat.getDrawable(mActivity, R.mipmap.search_m));
        imageView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mActivity, CircleSearchActivity.class));
            }
        });
        // Runs after initTitleBarRy and initViewPager because its response handler calls
        // notifyDataSetChanged on both adapters.
        loadDataTitle();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadDataTitle() {
        // The category request is sent with no parameters.
        HashMap<String, String> map = new HashMap<>();
        RetrofitUtils.getInstance().getCircleService().getCircleType(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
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
                    public void onNext(ResponseBody entity) {
                        try {
                            // string() consumes the body, so it can be read only once.
                            JSONObject object = new JSONObject(entity.string());
                            // A missing code reads as -1 and takes the failure branch.
                            int code = object.optInt("code", -1);
                            if (code == 0) {
                                JSONArray ar = object.getJSONArray("data");
                                // The leading entry has an empty id, so its fragment sends an
                                // empty cid. It starts selected to match the pager's first page.
                                ModelVO vo = new ModelVO("", "全部圈子");
                                vo.setSelect(true);
                                list_title.add(vo);
                                if (ar != null) {
                                    //遍历
                                    JSONObject ar_index;
                                    for (int i = 0; i < ar.length(); i++) {
                                        ar_index = ar.getJSONObject(i);
                                        // optInt and optString fall back to 0 and an empty string
                                        // for missing keys. For example, an element with id 3
                                        // becomes an entry whose id is the string "3".
                                        ModelVO vo_index = new ModelVO(ar_index.optInt("id") + "", ar_index.optString("name"));
                                        list_title.add(vo_index);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // Fragments are built only once list_title is complete, one per
                                // entry.
                                initTitleContent();
                            } else {
                                ToastUtils.shortToast(mActivity, object.optString("message"));
                            }
                        } catch (Exception e) {
                            // Any parse failure, including a missing data array that makes
                            // getJSONArray throw, is only printed, and no tabs or pages appear.
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void initTitleBarRy() {
        LogUtils.error("wlb", "initTitleBarRy");
        ry_view_title = (RecyclerView) findViewById(R.id.ry_view_title);
        adapter = new CommonAdapter<ModelVO>(mActivity, R.layout.item_bar_title, list_title) {
            @Override
            protected void convert(ViewHolder viewHolder, final ModelVO modelVO, final int position) {
                viewHolder.setText(R.id.item_tv, modelVO.getName());
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is captured at bind time. The list order does not change after
                        // loading, so it still matches the page index.
                        viewPager.setCurrentItem(position);
                    }
                });
                // Only the selected entry shows the underline and the highlight color.
                viewHolder.setVisible(R.id.line, modelVO.isSelect());
                viewHolder.setTextColorRes(R.id.item_tv, modelVO.isSelect() ? R.color.text_liver : R.color.text_black);
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ry_view_title.setLayoutManager(linearLayoutManager);
        ry_view_title.setAdapter(adapter);
    }

    private void initViewPager() {
        LogUtils.error("wlb", "initViewPager");
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        myPagerAdapter = new MyViewpagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                CurrPosition = position;
                // Exactly one entry, the one at the new page's index, is marked selected.
                for (int i = 0; i < list_title.size(); i++) {
                    list_title.get(i).setSelect((position == i));
                }
                adapter.notifyDataSetChanged();
                // Keeps the selected title in view when swiping to a tab that is off-screen in the
                // strip.
                ry_view_title.scrollToPosition(CurrPosition);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initTitleContent() {
        // Old fragments are dropped first, so rebuilding yields exactly one fragment per current
        // entry.
        viewsList.clear();
        for (int i = 0; i < list_title.size(); i++) {
            CircleFollowFragment fragment = CircleFollowFragment.newInstance(list_title.get(i).getId());
            viewsList.add(fragment);
        }
        myPagerAdapter.notifyDataSetChanged();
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
            // The null check returns 0 pages instead of throwing.
            return viewsList != null ? viewsList.size() : 0;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as removed on
            // notifyDataSetChanged, so it requests items again after the fragment list is rebuilt.
            return POSITION_NONE;
        }
    }
}
