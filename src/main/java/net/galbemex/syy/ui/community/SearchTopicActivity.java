/*
 * Searches topics by the keyword typed into a text field and shows the results, ten per page, in a
 * refreshable list. Pressing Enter, tapping the search button, or clearing the field calls search,
 * which resets to page one and calls loadData with a progress dialog. Load more calls loadData
 * without resetting. Each response is appended to a list shared with the adapter, and occurrences
 * of the keyword in titles are wrapped in red font markup. After every response the screen
 * switches between the list and an empty-state view.
 */
package net.galbemex.syy.ui.community;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.NewsListEntity;
import net.galbemex.syy.bean.NewsVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchTopicActivity extends BaseActivity {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TypeAdapter adapter;
    /**
     * The adapter holds this same list instance, so in-place clear and addAll followed by
     * notifyDataSetChanged is how new results reach the screen.
     */
    private List<NewsVO>list=new ArrayList<>();
    /**
     * Next page to request: set to 1 by reLoadData and raised by one only after a successful
     * response, so a failed load more asks for the same page again.
     */
    private int page=1;
    private EditText et_search;
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("搜索");
        initRefreshLayout();
        initRecycleView();
        et_search=findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Key listeners see both the press and the release, so checking ACTION_UP runs the
                // search once per Enter press. Returning false lets the field still handle the key
                // itself.
                if(i==KeyEvent.KEYCODE_ENTER && keyEvent.getAction()==KeyEvent.ACTION_UP){
                    //关闭输入法
                    InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //查询数据
                    search();
                }
                return false;
            }
        });
        initSearch();
        // No query has run yet, so the screen starts on the empty-state view with the list hidden.
        findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void initSearch(){
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When the field is cleared, the search button and its divider are hidden.
                // search() then stops at loadData's empty-keyword check without sending a request,
                // so the list keeps what it last showed.
                if(editable.toString().length()==0){
                    findViewById(R.id.tv_r_search).setVisibility(View.GONE);
                    findViewById(R.id.r_line).setVisibility(View.GONE);
                    search();
                }else {
                    findViewById(R.id.tv_r_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.r_line).setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.tv_r_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关闭输入法
                InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //查询数据
                search();
            }
        });
    }
    private void search(){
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
                // finishRefresh(1000) ends the header animation after a fixed one-second delay,
                // independent of when the request finishes. finishLoadmore below works the same
                // way.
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
        adapter=new TypeAdapter(mActivity,list);
        recyclerView.setAdapter(adapter);
    }
    private void loadData(final boolean isProgress){
        Map<String,String>map=new HashMap<>();
        // Page and size are sent as strings. The page size is fixed at 10, matching the step by
        // which page advances.
        map.put("page",""+page);
        map.put("pageSize","10");
        // An empty keyword returns before any progress dialog or request, for refreshes and load
        // more alike.
        if(TextUtils.isEmpty(et_search.getText().toString()))
            return;
        map.put("keywords",et_search.getText().toString());
        // isProgress is true only from reLoadData, so it also marks a first-page load: a dialog is
        // shown here and the old results are cleared in onNext.
        if(isProgress)
            ProgressUtils.showProgress(mActivity,"");
        Observable<NewsListEntity> observable = RetrofitUtils.getInstance().getCommunityService().getSearchTopicList(map);
        // The request runs on the IO scheduler, and results arrive on the main thread, so the list
        // and adapter are changed only on the UI thread.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NewsListEntity>() {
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
            public void onNext(NewsListEntity newsListEntity) {
                // The clear happens on arrival, not before the request, so old results stay
                // visible while loading. An error never reaches onNext, so on error the list is
                // left as it was.
                if(isProgress){
                    list.clear();
                }
                // Results are appended only when the code is 0 and data is present. Any other
                // response adds nothing but still updates the adapter and the empty-state check
                // below.
                if(newsListEntity.getCode()==0 && newsListEntity.getData()!=null){
                    List<NewsVO>voList=newsListEntity.getData();
                    if(voList!=null){
                        list.addAll(voList);
                        page++;
                        //将相对应的标题变红色
                        String key=et_search.getText().toString();
                        if(!TextUtils.isEmpty(key)){
                            String redKey="<font color = 'red'>"+key+"</font>";
                            for(NewsVO vo:voList){
                                if(!TextUtils.isEmpty(key)){
                                    String newTitle=vo.getTitle().replace(key,redKey);
                                    vo.setTitle(newTitle);
                                }
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Evaluated after every response: a first page with no items shows the empty-state
                // view, and any non-empty list shows the RecyclerView.
                if(list.size()==0){
                    findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }else {
                    findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    private void loadMore(){
        // Requests the current page without a dialog, and onNext appends to the existing results.
        loadData(false);
    }
    private void reLoadData(){
        page=1;
        // Passing true shows the dialog and makes onNext replace the old results with page one.
        loadData(true);
    }
    @Override
    protected int getLayout() {
        return R.layout.activity_search_topic;
    }

    @Override
    public void onDestroy() {
        // Empties the shared list and detaches the adapter before the base class tears the
        // activity down.
        if(list!=null)
            list.clear();
        if(adapter!=null)recyclerView.setAdapter(null);
        super.onDestroy();
    }
}
