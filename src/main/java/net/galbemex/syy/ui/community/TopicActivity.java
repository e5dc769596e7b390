/*
 * Shows the articles of one topic, identified by the "fid" intent extra, in a refreshable list
 * that loads ten items per page. reLoadData empties the list and requests page one with a progress
 * dialog, and load more requests the next page without one. Each successful page is appended to
 * the list shared with the adapter. Before the adapter is notified, every new item is marked read
 * or unread by counting matching rows in the local reader-info table. If "fid" is missing, nothing
 * else is set up and nothing is loaded.
 */
package net.galbemex.syy.ui.community;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.bean.TopicEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.GreenDaoManager;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.ykyb.ico.dao.gen.ReaderInfoDao;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TypeAdapter adapter;
    private List<NewsVO>list=new ArrayList<>();
    private int page=1;
    /**
     * Topic id from the intent, where -1 means the extra was absent.
     */
    private int fid;
    /**
     * Reader-info table used by doRead to decide whether each item was already opened.
     */
    private ReaderInfoDao dao;
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("专题");
        fid=getIntent().getIntExtra("fid",-1);
        // Returning here leaves the refresh layout, the RecyclerView, the adapter and the DAO
        // unset. onDestroy's adapter check then skips the RecyclerView, which was never looked up.
        if(fid==-1){
            ToastUtils.longToast(mActivity,"缺少必要参数");
            return;
        }
        dao=GreenDaoManager.getInstance().getDaoSession().getReaderInfoDao();
        initRefreshLayout();
        initRecycleView();
        reLoadData();
    }
    private void initRefreshLayout(){
        refreshLayout=findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter footer=new BallPulseFooter(mActivity);
        footer.setAnimatingColor(ContextCompat.getColor(mActivity,R.color.ball_color));
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }
    private void initRecycleView(){
        recyclerView=findViewById(R.id.recycleView);
        LinearLayoutManager layoutManager=new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);
        // Gives the list the line colour as its background, which shows through wherever the rows
        // leave gaps.
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.line_color));
        adapter=new TypeAdapter(mActivity,list);
        recyclerView.setAdapter(adapter);
    }
    private void loadData(final boolean isProgress){
        Map<String,String>map=new HashMap<>();
        map.put("page",""+page);
        map.put("pageSize","10");
        // fid is sent with every page request, so refreshes and load more all stay within the one
        // topic.
        map.put("fid",""+fid);
        if(isProgress)
            ProgressUtils.showProgress(mActivity,"");
        Observable<TopicEntity>observable= RetrofitUtils.getInstance().getCommunityService().getTopicList(map);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TopicEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa","loadData出错"+e.getMessage());
            }

            @Override
            public void onNext(TopicEntity topicEntity) {
                if(topicEntity.getCode()==0 && topicEntity.getData()!=null){
                    // The topic response wraps its items one level deeper than the search
                    // response, so they are taken from getList.
                    List<NewsVO>voList=topicEntity.getData().getList();
                    if(voList!=null){
                        list.addAll(voList);
                        // Read flags are set before notifyDataSetChanged, so rows are bound with
                        // their final read state.
                        doRead(voList);
                        // page advances only on a successful page, so a failed load more requests
                        // the same page again.
                        page++;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
    /**
     * 加载已读状态
     * */
    private void doRead(List<NewsVO>voList){
        // For each item, counts reader-info rows with this user's uid, the item's id as tid, and
        // type 1. For example, a count of 2 marks the item read, and 0 marks it unread.
        for(NewsVO vo:voList){
            // Each item has its own try, so a failing query leaves that item's flag unchanged and
            // the loop moves on to the next item.
            try {
                // Logged-in users are matched by their uid, and anyone logged out shares the fixed
                // uid "-1".
                if(RoleUtils.isLogin()){
                    long count=dao.queryBuilder().where(ReaderInfoDao.Properties.Uid.eq(App.getCurrentUser().getUid()))
                            .where(ReaderInfoDao.Properties.Tid.eq(vo.getId())).where(ReaderInfoDao.Properties.Type.eq(1)).count();
                    LogUtils.error("ccc","查询数量"+Long.valueOf(count).intValue());
                    vo.setRead(Long.valueOf(count).intValue()>0);
                }else {
                    long count=dao.queryBuilder().where(ReaderInfoDao.Properties.Uid.eq("-1"))
                            .where(ReaderInfoDao.Properties.Tid.eq(vo.getId())).where(ReaderInfoDao.Properties.Type.eq(1)).count();
                    LogUtils.error("ccc","查询数量"+Long.valueOf(count).intValue());
                    vo.setRead(Long.valueOf(count).intValue()>0);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    private void loadMore(){
        // Requests the current page without a dialog and without clearing, so results are
        // appended.
        loadData(false);
    }
    private void reLoadData(){
        page=1;
        // The list is emptied at once, and the adapter is told straight away.
        list.clear();
        adapter.notifyDataSetChanged();
        // Because the list was already cleared, onNext only appends. If this request fails, the
        // screen stays empty.
        loadData(true);
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_topic;
    }

    @Override
    public void onDestroy() {
        // Empties the shared list and detaches the adapter before the base class finishes
        // teardown.
        if(list!=null)
            list.clear();
        if(adapter!=null)recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
