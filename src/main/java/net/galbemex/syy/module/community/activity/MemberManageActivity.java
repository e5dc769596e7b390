/*
 * Member management screen for one community: a five-column grid of members followed by action
 * tiles, plus an editable community name. It is started through toMemberManageActivity with a
 * parcelled CommunityDetailBean, and initView finishes early if either the stored user or that
 * bean is missing. cid comes from the bean and keys every presenter request. The user counts as
 * manager when their uid equals the bean's manager uid. Only the manager can focus the name field
 * and gets the second tile. Presenter replies come back through onGetMemberList and onModify. A
 * touch outside the name field discards an unsaved edit.
 */
package net.galbemex.syy.module.community.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gminibird.mvp.base.LwBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.module.community.adapter.ManageBinder;
import net.galbemex.syy.module.community.adapter.MemberBinder;
import net.galbemex.syy.module.community.bean.CommunityDetailBean;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.bean.MemberBean;
import net.galbemex.syy.module.community.presenter.MemberManagePresenter;
import net.galbemex.syy.utils.SharePreferenceUtils;

public class MemberManageActivity extends LwBaseActivity<MemberManagePresenter> {

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rv_member_list)
    RecyclerView rvMemberList;
    @BindView(R.id.view_divider)
    View viewDivider;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.et_community_name)
    EditText etCommunityName;
    @BindView(R.id.view_refresh)
    SmartRefreshLayout viewRefresh;

    /**
     * Mixes MemberBean rows with Integer drawable ids for the action tiles, and the tiles are
     * always kept after the members.
     */
    private Items mItems = new Items();
    private MultiTypeAdapter mAdapter;
    /**
     * The community passed in. Its name is the last confirmed name and is used to restore the
     * field after a cancelled or failed edit.
     */
    private CommunityDetailBean bean;
    private String mUid;

    /**
     * Copied from the bean in initView before initRecyclerView and initData read it. A value of 0
     * would be sent if initView returned early.
     */
    private int cid;

    public static void toMemberManageActivity(Context context, CommunityDetailBean bean) {
        Intent intent = new Intent(context, MemberManageActivity.class);
        intent.putExtra("community", bean);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_community_manage_member;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Without a stored current user the screen cannot tell whether this user is the manager,
        // so it shows a toast and closes. The return skips the rest of the setup.
        UserVO user = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (user == null) {
            ToastUtils.showShort("未知异常");
            finish();
            return;
        }
        mUid = user.getUid();

        tvTitle.setText("社区成员管理");

        bean = getIntent().getParcelableExtra("community");
        if (bean == null) {
            ToastUtils.showShort("请重试");
            finish();
            return;
        }

        // The manager uid goes through String.valueOf so it can be compared with the stored uid
        // string, for example 42 against "42". A non-manager gets an unfocusable field and cannot
        // edit the name.
        if (!mUid.equals(String.valueOf(bean.getManager_uid()))) {
            etCommunityName.setFocusable(false);
        }

        etCommunityName.setText(bean.getName());
        // Pressing Done sends the typed name with cid to the presenter. cid is read when the key
        // is pressed, after it has been set below. Returning false lets the default editor
        // handling run as well.
        etCommunityName.setOnEditorActionListener((view, i, keyEvent) -> {
            if (i == EditorInfo.IME_ACTION_DONE) {
                getP().modifyCommunityName(cid, etCommunityName.getText().toString());
                etCommunityName.clearFocus();
            }
            return false;
        });

        cid = bean.getCircle_id();

        initRecyclerView();

        initRefreshView();
    }


    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);

        mAdapter = new MultiTypeAdapter(mItems);
        MemberBinder binder = new MemberBinder();
        ManageBinder manageBinder = new ManageBinder();
        // Tiles are added before the first load, and onGetMemberList adds them again after each
        // member list, so they stay last.
        addManageImg();
        // Tile taps are dispatched by drawable id: the photo tile opens the detail screen in mode
        // 0, and the less tile opens it in mode 1.
        manageBinder.setOnItemClickListener((holder, integer) -> {
            if (integer == R.mipmap.shop_icon_photo) {
                MemberManageDetailActivity.toMemberDetailActivity(MemberManageActivity.this, cid, 0);
            } else if (integer == R.mipmap.shop_icon_less) {
                MemberManageDetailActivity.toMemberDetailActivity(MemberManageActivity.this, cid, 1);
            }
        });

        isManager();

        mAdapter.register(MemberBean.class, binder);
        // Integer entries are drawn by ManageBinder, so the drawable ids placed in mItems appear
        // as tiles.
        mAdapter.register(Integer.class, manageBinder);

        rvMemberList.setLayoutManager(gridLayoutManager);
        rvMemberList.setAdapter(mAdapter);
    }

    private boolean isManager() {
        return mUid.equals(String.valueOf(bean.getManager_uid()));
    }

    private void initRefreshView() {
        viewRefresh.setRefreshHeader(new ClassicsHeader(this));
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setAnimatingColor(ContextCompat.getColor(this, R.color.ball_color));

        // Load-more is off, so the list only reloads through pull-down refresh.
        viewRefresh.setEnableLoadmore(false);
        viewRefresh.setOnRefreshListener(refreshLayout -> {
            getP().getMemberList(cid, MemberManagePresenter.FLAG_DEFAULT);
        });
    }

    private void addManageImg() {
        // The photo tile is always added. The second tile is added only for the manager, so a
        // manager with 3 members sees 5 cells, which is one full grid row.
        mItems.add(R.mipmap.shop_icon_photo);
        if (isManager()) {
            mItems.add(R.mipmap.shop_icon_less);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger-down outside the name field drops any unsaved edit: focus is cleared, the
        // last confirmed name is restored, and the keyboard is hidden. The event is then
        // dispatched as usual, and a tap inside the field leaves editing alone.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isPointInView(etCommunityName, ev.getRawX(), ev.getRawY())) {
                etCommunityName.clearFocus();
                etCommunityName.setText(bean.getName());
                hideKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    private void hideKeyboard() {
        KeyboardUtils.hideSoftInputUsingToggle(this);
    }

    private boolean isPointInView(View view, float x, float y) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Raw screen coordinates are compared with the view's on-screen bounds, edges included. A
        // view at (100, 200) sized 300 by 50 contains x from 100 to 400 and y from 200 to 250.
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        getP().getMemberList(cid, MemberManagePresenter.FLAG_DEFAULT);
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }


    @Override
    public MemberManagePresenter newP() {
        return new MemberManagePresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {
        // Both indicators are ended because this callback does not say which request finished,
        // even though only refresh is enabled here.
        viewRefresh.finishRefresh(500);
        viewRefresh.finishLoadmore(500);
    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        onBackPressed();
    }

    public void onModify(GenericBaseBean bean, String name) {
        // A null reply restores the last confirmed name and shows no toast.
        if (bean == null) {
            etCommunityName.setText(this.bean.getName());
            return;
        }

        // The server message is shown for both outcomes. On code 0 the new name is also stored in
        // the bean, so later reverts keep it.
        ToastUtils.showShort(bean.getMessage());
        if (bean.getCode() == 0) {
            etCommunityName.setText(name);
            this.bean.setName(name);
        } else {
            etCommunityName.setText(this.bean.getName());
        }
    }

    public void onGetMemberList(List<MemberBean> memberBeans, int sign) {
        if (memberBeans == null) {
            ToastUtils.showShort("暂无更多");
            return;
        }

        // Only sign 0 is handled: the list is cleared, refilled with the members, and the tiles
        // are added again after them. Any other sign leaves the list unchanged.
        if (sign == 0) {
            viewRefresh.finishRefresh(500);

            mItems.clear();
            mItems.addAll(memberBeans);
            addManageImg();

            mAdapter.notifyDataSetChanged();
        }
    }
}
