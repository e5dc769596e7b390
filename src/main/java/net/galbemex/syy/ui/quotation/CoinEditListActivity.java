/*
 * Edits the user's list of followed coins: it fetches the list from the server, shows it, lets the
 * user delete rows or reorder them by dragging a handle, and posts the new key order back. The
 * field list is the adapter's data. loadData fills it, the delete and drag callbacks change it in
 * place, and savaData reads it. The tv_right button, which saves, stays disabled until a load
 * succeeds. After a successful load and after a successful save, the keys are cached in
 * preferences under "zx_list", each followed by a comma and the whole string starting with one.
 */
package net.galbemex.syy.ui.quotation;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.PlatEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.SystemUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinEditListActivity extends BaseActivity {
    /**
     * Backs the adapter directly, so every change to it must be followed by an adapter notify
     * call.
     */
    private List<CoinVO> list=new ArrayList<>();
    private RecyclerView recyclerView;
    private ItemTouchHelper mItemTouchHelper;
    /**
     * Replaced in initView by the intent's "key" extra. savaData sends that value back as the
     * "key" parameter.
     */
    private String key="自选";

    @Override
    protected int getLayout() {
        return R.layout.activity_coin_edit_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("自选编辑");
        // Runs before loadData so that the adapter and touch helper exist by the time onNext calls
        // getAdapter().
        initRecyclerView();
        key=getIntent().getStringExtra("key");

        textView(R.id.tv_right).setText("完成");
        textView(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savaData();
            }
        });
        // Only a successful onNext in loadData enables the button. With an empty token, loadData
        // returns at once and saving stays impossible.
        textView(R.id.tv_right).setEnabled(false);
        loadData();
    }
    private void initRecyclerView(){
        recyclerView=findViewById(R.id.recycleView);
        // With a linear layout manager, getMovementFlags takes its vertical-only branch.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(new CommonAdapter<CoinVO>(mActivity, R.layout.item_coin_edit,list) {
            @Override
            protected void convert(ViewHolder holder, CoinVO listBean, int position) {
                holder.setText(R.id.tv_name,listBean.getShow()+" "+listBean.getCnName()+" "+listBean.getCurrency().toUpperCase());
                holder.setText(R.id.tv_show,"所属平台："+listBean.getMarket());
                holder.getView(R.id.iv_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures the holder rather than the position because
                        // positions change after drags.
                        AlertUtils.alert(mContext, "确认是否删除"+listBean.getKey(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // 拖拽后未重新绑定，需取当前位置
                                int currentPosition = holder.getAdapterPosition();
                                // NO_POSITION means the holder is no longer bound to an adapter
                                // item. In that case the confirm removes nothing.
                                if (currentPosition != RecyclerView.NO_POSITION) {
                                    list.remove(currentPosition);
                                    // A full refresh rebinds every row. Each row's listeners keep
                                    // capturing its own holder, so later positions stay correct.
                                    recyclerView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        },null);
                    }
                });
                holder.getView(R.id.iv_drag).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Drags can start only here, because isLongPressDragEnabled returns false.
                        // Returning false leaves the long click unconsumed.
                        mItemTouchHelper.startDrag(holder);
                        SystemUtils.vibrator(mActivity);
                        return  false;
                    }
                });
            }
        });
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            /**
             * 用来返回拖拽标记的
             */
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Swipe flags are 0 in both branches, so onSwiped is never triggered.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                } else {
                    final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    final int swipeFlags = 0;
                    return makeMovementFlags(dragFlags, swipeFlags);
                }
            }
            /**
             * 这里主要是更换item在集合中的位置
             */
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Adjacent swaps shift the rows in between by one, which matches what
                // notifyItemMoved reports. Example: moving from 1 to 3 on [A,B,C,D] swaps (1,2)
                // and then (2,3), giving [A,C,D,B].
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(list, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(list, i, i - 1);
                    }
                }
                recyclerView.getAdapter().notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            /**
             * 当用户滑动item时，该函数被调用
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
            /**
             * 是否启用长按拖拽，返回false为不启用
             */
            @Override
            public boolean isLongPressDragEnabled() {
                // Drags can start only from the handle's long press in convert.
                return false;
            }

        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    private void loadData(){
        // Without a token, no request is made, so the list stays empty and saving stays disabled.
        if(TextUtils.isEmpty(App.getInstance().getToken())){
            return;
        }
        // Dismissed by whichever terminal event arrives, onCompleted or onError.
        ProgressUtils.showProgress(mActivity,"");
        RetrofitUtils.getInstance().getCoinService().getCoinByMyself().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlatEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        // On a network error, only a log entry is written. The button keeps its
                        // previous state.
                        LogUtils.error("aaa","自选信息"+e.getMessage());
                    }
                    @Override
                    public void onNext(PlatEntity entity) {
                        // Success means code 0 and non-null data. Otherwise the old list stays as
                        // it is, the button is disabled and the server message is toasted.
                        if(entity.getCode()==0 && entity.getData()!=null){
                            list.clear();
                            list.addAll(entity.getData());
                            recyclerView.getAdapter().notifyDataSetChanged();

                            StringBuffer sb=new StringBuffer();
                            for(CoinVO bean:list){
                                sb.append(bean.getKey()+",");
                            }
                            // Keys a and b are stored as ",a,b,", so every key is enclosed by
                            // commas.
                            SharePreferenceUtils.saveString("zx_list","," +sb.toString());
                            textView(R.id.tv_right).setEnabled(true);
                        }else{
                            textView(R.id.tv_right).setEnabled(false);
                            ToastUtils.shortToast(mActivity,entity.getMessage());
                        }

                    }
                });
    }

    private void savaData(){
        Map<String,String> map=new HashMap<>();
        StringBuffer sb=new StringBuffer();
        // Here there is no leading or trailing comma: a and b give "a,b", and an empty list gives
        // "". This differs from the cached form.
        for(int i=0;i<list.size();i++){
            if(i==0){
                sb.append(list.get(i).getKey());
            }else{
                sb.append(","+list.get(i).getKey());
            }
        }
        // The request carries two fields: the joined order under "data" and the list's key under
        // "key".
        map.put("data",sb.toString());
        map.put("key",key);
        ProgressUtils.showProgress(mActivity,"");
        RetrofitUtils.getInstance().getCoinService().EditZXChannel(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }
                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa","addData错误"+e.getMessage());
                    }
                    @Override
                    public void onNext(BaseEntity entity) {
                        // Every response is toasted. Success is judged by getStatus()==0, which is
                        // a different field from the getCode() used in loadData.
                        ToastUtils.shortToast(mActivity,entity.getDetail());
                        if(entity.getStatus()==0){
                            StringBuffer sb=new StringBuffer();
                            for(CoinVO bean:list){
                                sb.append(bean.getKey()+",");
                            }
                            // Written only after the server accepts the order, so the cache
                            // matches what was saved.
                            SharePreferenceUtils.saveString("zx_list","," +sb.toString());
                            // Leaves the screen only on success. On failure the edited list stays
                            // on screen, and the user can tap the button again.
                            onBackPressed();
                        }
                    }
                });
    }
}
