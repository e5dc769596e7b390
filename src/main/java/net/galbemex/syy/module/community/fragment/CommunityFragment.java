/*
 * Builds the community screen: a title bar with a search button, shortcut images to the square,
 * secret-circle and edit screens, and a ViewPager of three CommunityListFragment pages tied to a
 * TabLayout. initView creates pages of types 1, 2 and 3 and gives all of them one RefreshCallback,
 * so a refresh raised by any page reaches refreshList on every page. Tab labels are custom
 * TextViews, bold when selected, whose text comes from mTabs by tab position. Views and clicks are
 * wired through CommunityFragment_ViewBinding, and onDestroyView unbinds only when unbinder is
 * set.
 */
package net.galbemex.syy.module.community.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.gminibird.mvp.base.LwBaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.activity.CommunityEditActivity;
import net.galbemex.syy.module.community.activity.CommunitySecretActivity;
import net.galbemex.syy.module.community.activity.CommunitySquareActivity;
import net.galbemex.syy.module.community.activity.SearchCommunityActivity;
import net.galbemex.syy.module.community.adapter.CommunityPagerAdapter;
import net.galbemex.syy.module.community.presenter.CommunityPresenter;

public class CommunityFragment extends LwBaseFragment<CommunityPresenter> {


    @BindView(R.id.vp_pager)
    ViewPager vpPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.tv_square)
    TextView tvSquare;
    @BindView(R.id.tv_secret_circle)
    TextView tvSecretCircle;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    Unbinder unbinder;
    /**
     * Indexed by tab position, which follows the order pages are added below: position 0 is the
     * type 3 page, 1 is type 1, 2 is type 2. The third label is padded with full-width spaces.
     */
    String[] mTabs = {"最新回复", "最新发布", "　热度　"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        tvTitle.setText("社区");
        imgLeft.setVisibility(View.VISIBLE);
        imgLeft.setImageResource(R.mipmap.search_white);

        List<Fragment> list=new ArrayList<>();
        final CommunityListFragment fragment1=CommunityListFragment.newInstance(1);
        final CommunityListFragment fragment2=CommunityListFragment.newInstance(2);
        final CommunityListFragment fragment3=CommunityListFragment.newInstance(3);

        // The same callback goes to all three pages, so whichever page fires it, every list
        // reloads with the same circle id and tid.
        CommunityListFragment.RefreshCallback callback=(mCircleId, tid) -> {
            fragment1.refreshList(mCircleId,tid);
            fragment2.refreshList(mCircleId,tid);
            fragment3.refreshList(mCircleId,tid);
        };

        fragment1.setRefreshCallBack(callback);
        fragment2.setRefreshCallBack(callback);
        fragment3.setRefreshCallBack(callback);
        // The add order fixes page order, so the type 3 list is page 0 and the one shown first.
        list.add(fragment3);
        list.add(fragment1);
        list.add(fragment2);

        CommunityPagerAdapter adapter = new CommunityPagerAdapter(getFragmentManager(), list);
        vpPager.setAdapter(adapter);

        initTab();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initTab() {

        tabLayout.addTab(tabLayout.newTab(),true);
        tabLayout.addTab(tabLayout.newTab());
        tabLayout.addTab(tabLayout.newTab());

        // The count is read before setupWithViewPager rebuilds the tabs from the pager adapter,
        // and it serves as the loop bound below.
        int tabsCount = tabLayout.getTabCount();
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Custom views are created lazily: the first callback for a tab installs a
                // TextView, and later callbacks reuse it.
                TextView textView = (TextView) tab.getCustomView();
                if (textView == null) {
                    textView = createTabView();
                    tab.setCustomView(textView);
                }
                // The position indexes mTabs directly, so a tab at position 3 or beyond would
                // throw ArrayIndexOutOfBoundsException.
                textView.setText(mTabs[tab.getPosition()]);
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView textView = (TextView) tab.getCustomView();
                if (textView == null) {
                    textView = createTabView();
                    tab.setCustomView(textView);
                }
                textView.setText(mTabs[tab.getPosition()]);
                textView.setTypeface(Typeface.DEFAULT);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // Once the pager is linked below, selection changes from taps and swipes both reach this
        // listener and restyle the labels.
        tabLayout.addOnTabSelectedListener(listener);
        tabLayout.setupWithViewPager(vpPager);

        //先为每个Tab执行一次样式设置：第0页为选中样式，其余为未选中样式
        for (int i = 0; i < tabsCount; i++) {
            if (i == 0) {
                // Calling the listener directly gives each tab its custom TextView and starting
                // style; without it, a tab gets that view only after its selection state first
                // changes.
                listener.onTabSelected(tabLayout.getTabAt(0));
            } else {
                listener.onTabUnselected(tabLayout.getTabAt(i));
            }
        }
    }

    private TextView createTabView() {
        TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This uses hostActivity for the context and resources, so tab views can only be made
        // while the fragment is attached.
        TextView tv = new TextView(hostActivity);
        tv.setTextColor(hostActivity.getResources().getColor(R.color.black_131313));
        // Size is in dp rather than sp, so the label ignores the user's font-scale setting.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        tv.setLayoutParams(params);
        tv.setMaxLines(1);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public CommunityPresenter newP() {
        return new CommunityPresenter();
    }


    @OnClick({R.id.imageView, R.id.imageView2,R.id.img_left,R.id.iv_edit})
    public void onViewClicked(View view) {
        // Only the four ids listed in @OnClick are routed here, so default is just a fallback.
        switch (view.getId()) {
            case R.id.img_left:
                startActivity(new Intent(getContext(),SearchCommunityActivity.class));
                break;
            case R.id.imageView:
                startActivity(new Intent(getContext(),CommunitySquareActivity.class));
                break;
            case R.id.imageView2:
                startActivity(new Intent(getContext(),CommunitySecretActivity.class));
                break;
            case R.id.iv_edit:
                // The edit screen is opened with the fixed arguments 1 and 0.
                CommunityEditActivity.toCommunityEditActivity(getContext(), 1,0);
                break;
            default:break;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check keeps onDestroyView from throwing when unbinder was never assigned.
        if (unbinder != null)
            unbinder.unbind();
    }
}
