/*
 * Lets the user edit and reorder their channel list. A top grid holds the current channels (list),
 * fetched by getMyChannelList, and a bottom grid holds candidates (list1), headed by a locally
 * built "搜索" entry. Tapping a top item's icon moves it down to list1, and tapping a candidate
 * moves it up unless a same-named channel is already there. The "搜索" entry or tv_more opens
 * ChannelSearchListActivity, whose pick comes back through onActivityResult. Long-press drag
 * reorders list with position 0 pinned, and "完成" sends the order to the server through
 * OrderAllData.
 */
package net.galbemex.syy.ui.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.PlatEntity;
import net.galbemex.syy.eventbus.MessageEvent;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LocationUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 顶部导航
 */

public class ChannelListActivity extends BaseActivity {

    /**
     * recyclerView shows list (the top grid) and recyclerView1 shows list1 (the bottom grid);
     * every move between them updates both lists and notifies both adapters.
     */
    private RecyclerView recyclerView,recyclerView1;
    /**
     * Channels currently chosen. Index 0 is treated as fixed: it cannot be dragged, nothing can be
     * dropped on it, and OrderAllData leaves it out. Items named "自选" get no remove icon.
     */
    private List<CoinVO> list = new ArrayList<>();
    /**
     * Candidates. After a load, index 0 is a locally built CoinVO named "搜索" that only opens the
     * search screen, followed by the server data; removed channels are appended at the end.
     */
    private List<CoinVO> list1 = new ArrayList<>();
    /**
     * Request code used by both routes to ChannelSearchListActivity (tv_more and the "搜索"
     * candidate) and matched in onActivityResult.
     */
    private static final int requestCode_more = 0x204;
    /**
     * Read from the launching intent, default 0. A value of 0 loads candidates from
     * getUnAllPlatList and any other value from getUnAllCoinList; it is also sent as a string to
     * getMyChannelList and postOrderChannel, and forwarded to the search screen.
     */
    private int type;

    @Override
    protected int getLayout() {
        return R.layout.activity_channel_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        initTitle("我的频道");
        initRecyclerView();
        // The channel load and the candidate load are separate requests that each fill only their
        // own list and adapter, so the order in which they finish does not affect the result.
        loadData(); //获取我的频道
        if (type == 0) {
            loadAllData(); //全部平台
        } else {
            loadAllData2();
        }
        findViewById(R.id.tv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, ChannelSearchListActivity.class).putExtra("type",type), requestCode_more);//更多频道
            }
        });
        TextView tv_right = textView(R.id.tv_right);
        tv_right.setText("完成");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edits on this screen reach the server only from here; leaving by back keeps them
                // local to this activity.
                OrderAllData();
            }
        });
        LocationUtils.getInstance(mActivity).startLocation(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.error("ttt", "onActivityResult");
        // Only a RESULT_OK with data from the search launch is handled. The picked item is
        // appended to the end of list unless a channel with the same name is already present, so
        // picking an existing channel again changes nothing; list1 is left as it is.
        if(requestCode_more == requestCode && resultCode == RESULT_OK && data != null){
            CoinVO coinVO = (CoinVO) data.getSerializableExtra("CoinVO");
            boolean isExt = false;
            for (CoinVO vo: list){
                if(vo.getName().equals(coinVO.getName())){
                    isExt = true;
                    break;
                }
            }
            if(!isExt){
                LogUtils.error("ttt", "add");
                list.add(coinVO);
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Assigned in initRecyclerView after the first adapter is set; the long-click listener only
     * reads it when a long press happens, by which time it exists.
     */
    private ItemTouchHelper mItemTouchHelper;
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<CoinVO>(mActivity,
                R.layout.item_channel, list) {
            @Override
            protected void convert(ViewHolder holder, final CoinVO listBean, final int position) {
                holder.setText(R.id.tv_channel, listBean.getName());
                // The remove icon is hidden for "自选", and the click handler repeats the check, so
                // that item can never leave list through this path.
                holder.setVisible(R.id.iv_channel, !"自选".equals(listBean.getName()));
                holder.getView(R.id.iv_channel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!"自选".equals(listBean.getName())) {
                            // The removed channel goes to the end of list1, after the "搜索" entry
                            // and the existing candidates, and both grids are fully refreshed.
                            list.remove(listBean);
                            recyclerView.getAdapter().notifyDataSetChanged();
                            list1.add(listBean);
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
                ((CommonAdapter) recyclerView.getAdapter()).setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    }
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Layout position 0 never starts a drag, which keeps the first channel in
                        // place together with the check in onMove.
                        if(holder.getLayoutPosition()!=0){//第一个不可拖动
                            mItemTouchHelper.startDrag(holder);
                            return false;
                        }
                        return false;
                    }
                });

            }
        });
        //拖拽效果实现
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                // Automatic drag is off so that only the onItemLongClick check above decides which
                // item may be dragged.
                return false;//true：可以拖拽
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // With the GridLayoutManager set above, items may move in all four directions; the
                // vertical-only branch covers other layout managers. Swipe flags are 0, so swiping
                // never happens and onSwiped stays empty.
                int dragFlags = 0;
                //网格，四个方向都可以
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                }
                //否则，单向拖动
                dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                //拖拽更新状态
                if (toPosition == 0 || fromPosition == 0) return true;//第一个位置固定不动
                // Adjacent swaps shift the dragged item one slot at a time so the others keep
                // their relative order. For example, moving from 1 to 3 swaps (1,2) then (2,3),
                // turning [X,A,B,C] into [X,B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(list, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(list, i, i - 1);
                    }
                }
                // notifyItemMoved, rather than a full refresh, keeps the drag animation in step
                // with the swapped list.
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);

        recyclerView1 = (RecyclerView) findViewById(R.id.recycleView1);
        recyclerView1.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);
        recyclerView1.setAdapter(new CommonAdapter<CoinVO>(mActivity,
                R.layout.item_channel, list1) {
            @Override
            protected void convert(ViewHolder holder, final CoinVO listBean, final int position) {
                // Position 0 is the "搜索" entry and shows its name bare; every other candidate
                // shows "+" before its name.
                if (position == 0) {
                    holder.setText(R.id.tv_channel, listBean.getName());
                } else {
                    holder.setText(R.id.tv_channel, "+"+listBean.getName());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position 0, or any item named "搜索", opens the search screen instead of
                        // moving. The position here is the one captured at bind time.
                        if (position == 0 | "搜索".equals(listBean.getName())) {
                            startActivityForResult(new Intent(mActivity, ChannelSearchListActivity.class).putExtra("type",type),requestCode_more);//更多频道
                        }else{
                            // The candidate always leaves list1. If list already holds a channel
                            // with that name, the tap only removes the candidate and adds nothing.
                            list1.remove(listBean);
                            recyclerView1.getAdapter().notifyDataSetChanged();
                            boolean isExt = false;
                            for (CoinVO vo: list){
                                if(vo.getName().equals(listBean.getName())){
                                    isExt = true;
                                    break;
                                }
                            }
                            if(!isExt){
                                list.add(listBean);
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }

                        }
                    }
                });

            }
        });
    }

    private void loadData() {
        // Replaces list with the server's channels when code is 0 and data is non-null; otherwise
        // the server message is toasted and list keeps its contents. The progress dialog closes on
        // completion or on error.
        ProgressUtils.showProgress(mActivity,"");
        RetrofitUtils.getInstance().getCoinService().getMyChannelList(""+type).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa","getMyChannelList" + e.getMessage());
            }

            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> dataList = entity.getData();
                    list.clear();
                    list.addAll(dataList);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
            }
        });
    }

    /**
     * Rebuilds list1 as the "搜索" entry followed by the getUnAllPlatList results, keeping "搜索" at
     * index 0 as the bottom grid's binding and click handling expect.
     */
    private void loadAllData() {
        ProgressUtils.showProgress(mActivity,"");
        RetrofitUtils.getInstance().getCoinService().getUnAllPlatList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa","getUnAllPlatList" + e.getMessage());
            }
            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> dataList = entity.getData();
                    list1.clear();
                    CoinVO coinVO = new CoinVO();
                    coinVO.setName("搜索");
                    list1.add(coinVO);
                    list1.addAll(dataList);
                    recyclerView1.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
            }
        });
    }
    /**
     * Same flow as loadAllData but calls getUnAllCoinList; used when type is non-zero.
     */
    private void loadAllData2() {
        ProgressUtils.showProgress(mActivity,"");
        RetrofitUtils.getInstance().getCoinService().getUnAllCoinList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa","getUnAllCoinList" + e.getMessage());
            }
            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> dataList = entity.getData();
                    list1.clear();
                    CoinVO coinVO = new CoinVO();
                    coinVO.setName("搜索");
                    list1.add(coinVO);
                    list1.addAll(dataList);
                    recyclerView1.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
            }
        });
    }

    /**
     * 频道排序
     */
    private void OrderAllData() {
        // Builds "key|name" pairs joined by commas from index 1 onward, skipping the pinned first
        // channel. For example, [first, A with key 5, B with key 9] gives "5|A,9|B"; with one item
        // or none the data string is empty.
        StringBuilder sb = new StringBuilder();
        for(int i=1;i<list.size();i++){
            if(i==1){
                sb.append(list.get(i).getKey() + "|" + list.get(i).getName());
            }else{
                sb.append(","+list.get(i).getKey() + "|" + list.get(i).getName());
            }
        }
        // type is sent as a string alongside the order string.
        Map<String,String> map = new HashMap<>();
        map.put("type",""+type);
        map.put("data",sb.toString());
        ProgressUtils.showProgress(mActivity,"");
        RetrofitUtils.getInstance().getCoinService().postOrderChannel(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<BaseEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa","我的频道排序" + e.getMessage());
            }
            @Override
            public void onNext(BaseEntity entity) {
                // Success here is status 0 on BaseEntity, unlike code 0 on the list loads. On
                // success a MessageEvent "updata" is posted on EventBus's default bus before
                // leaving the screen; on failure the detail is toasted and the screen stays open.
                if (entity.getStatus() == 0) {
                    EventBus.getDefault().post(new MessageEvent("updata")); //排序成功，通知头部刷新
                    onBackPressed();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getDetail());
                }
            }
        });
    }


}
