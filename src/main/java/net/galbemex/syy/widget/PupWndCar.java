/*
 * Shows a searchable, paged list of car models from the car service and lets the user pick exactly
 * one before confirming. The constructor builds the list, the refresh layout and the search box,
 * then calls reLoadData once. Every later search, text edit or pull-down also goes through
 * reLoadData, and each pull-up goes through loadMore; both paths end in getCarList. The list, the
 * page counter and requestId are shared by these paths: reLoadData resets page to 1 and bumps
 * requestId, so answers to older requests are dropped. The chosen row reaches the
 * PopWndListListener only when the confirm view is clicked.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.CarModel;
import net.galbemex.syy.bean.ModelVO;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PupWndCar extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, never replaced, so
     * the adapter always sees the same object.
     */
    private List<ModelVO> list = new ArrayList<>();
    private  CommonAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    boolean firstLoad = true;
    private ClearEditText et_search;

    /**
     * The constructor replaces this with the caller's map, so the keywords and page entries
     * written by getCarList land in the map the caller passed in.
     */
    private Map<String,String> map=new HashMap<>();
    /**
     * 1-based page number sent with each request. reLoadData sets it to 1, and each pull-up adds
     * one before the request is made.
     */
    private int page =1;
    /**
     * Generation counter: reLoadData increments it and each request captures the value at start. A
     * response whose captured value no longer matches belongs to an older search and is ignored.
     */
    private int requestId;
    private PopWndListListener popWndListListener;

    public void setPopWndListListener(PopWndListListener popWndListListener) {

        this.popWndListListener = popWndListListener;
    }

    /**
     * map must be non-null, since getCarList writes into it. Any other entries the caller put
     * there are sent unchanged with every request.
     */
    public PupWndCar(Context context, Map<String,String> map) {
        super(context);
        mContext=context;
        this.map=map;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list2, null);
        ((TextView)view.findViewById(R.id.tv_all_s)).setText("取消");
        view.findViewById(R.id.tv_all_s).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.empty).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        addView(view);


        // Each row draws its checkbox from the item's own select flag. Selection therefore lives
        // in the ModelVO objects and disappears when reLoadData clears the list.
        adapter=new CommonAdapter<ModelVO>(context,R.layout.item_pup_car,list) {
            @Override
            protected void convert(ViewHolder holder, final ModelVO o, int position) {
                if (o.isSelect()){
                    holder.setImageDrawable(R.id.iv_select,getResources().getDrawable(R.mipmap.cb_on));
                }else{
                    holder.setImageDrawable(R.id.iv_select,getResources().getDrawable(R.mipmap.cb_off));
                }
                holder.setText(R.id.tv_name,o.getName());
                holder.setText(R.id.tv_detail,o.getExtra());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing every flag before setting the tapped one keeps at most one row
                        // selected. The full notifyDataSetChanged also redraws the row that lost
                        // its check.
                        for (ModelVO vo : list){
                            vo.setSelect(false);
                        }
                        o.setSelect(true);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        initRefreshLayout(view);
        et_search = (ClearEditText) view.findViewById(R.id.et_search);
        // The cursor stays hidden until the field is tapped.
        et_search.setCursorVisible(false);
        et_search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setCursorVisible(true);
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is consumed; returning false lets other
                // actions fall through to default handling. It hides the keyboard and reloads even
                // when the text has not changed since the last reload.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)
                            mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                    }
                    reLoadData();
                    return true;
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit restarts the search from page 1. requestId makes sure only the newest
                // of these rapid requests fills the list.
                reLoadData();
            }
        });
        reLoadData();
    }

    private void initRefreshLayout(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mContext);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mContext, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The header closes after 500 ms, whenever or whether the request answers.
                refreshlayout.finishRefresh(500);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(500);
                // page is raised before loadMore because getCarList reads it into the request.
                // onError lowers it again if this page fails.
                page++;
                loadMore();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty area and the cancel label both just dismiss through Cancel.
            case R.id.empty:
            case R.id.tv_all_s:  //取消
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
            case R.id.tv_ok:    //确定
                // Finds the first selected row. With none selected the loop ends without reporting
                // anything, so the popup stays open. For a match it calls CheckSingle with id and
                // name, then ModelVOs with the index and whole list, then Cancel, in that order.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        if (popWndListListener != null) {
                            popWndListListener.CheckSingle(list.get(i).getId(),list.get(i).getName());
                            popWndListListener.ModelVOs(i, list);
                            popWndListListener.Cancel();
                        }
                        return;
                    }
                }
                break;
        }
    }

    private void loadMore() {
        getCarList(false);
    }
    private void reLoadData() {
        // page and requestId are reset before the request, so getCarList sends page 1 and any
        // response still in flight from the previous search is discarded. The list is emptied
        // first so old results vanish at once.
        page=1;
        requestId++;
        list.clear();
        adapter.notifyDataSetChanged();
        getCarList(true);
    }


    private void getCarList(final boolean reLoad) {
        // Captured so the callbacks can tell whether a newer reLoadData has happened since this
        // request started.
        final int id = requestId;
        // Written into the shared map on every call, so keywords is always sent, as an empty
        // string when the box is empty.
        map.put("keywords",et_search.getText().toString());
        map.put("page",page+"");
        // subscribeOn runs the network call on the io scheduler wherever it sits in the chain.
        // observeOn delivers the callbacks on the main thread, where list and adapter are touched.
        RetrofitUtils.getInstance().getCarService()
                .getCarInfoList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<CarModel>() {
                    @Override
                    public void onCompleted() {
                        //隐藏加载框
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("http",  "错误" + throwable.getMessage());
                        // Only a failed load-more of the current search rolls page back. For
                        // example, pulling up from page 2 sets page 3, the failure returns it to
                        // 2, and the next pull-up asks for 3 again. A failed reload keeps page at
                        // 1.
                        if (!reLoad && id == requestId && page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onNext(CarModel carModel) {
                        // A newer reLoadData has run since this request began, so these results
                        // belong to a superseded search.
                        if (id != requestId) {
                            return;
                        }
                        LogUtils.info("Tag",carModel.toString());
                        if (carModel.getStatus()==1) {
                            List<CarModel.DataBean> data=carModel.getData();
                            List<ModelVO> modelVOList=new ArrayList<>();
                            // Rows missing a name or extra text are skipped, so a page can add
                            // fewer rows than the server returned, or none at all.
                            for (int i=0;i<data.size();i++){
                                ModelVO model=new ModelVO();
                                CarModel.DataBean dataBean=data.get(i);
                                model.setId(dataBean.getId()+"");
                                model.setName(dataBean.getCar_name());
                                model.setExtra(dataBean.getGoal_brands());
                                if (!TextUtils.isEmpty(model.getName())&&!TextUtils.isEmpty(model.getExtra())){
                                    modelVOList.add(model);
                                }
                            }
                            // Appended rather than replacing, so pages accumulate after the first
                            // one.
                            PupWndCar.this.list.addAll(modelVOList);
                            adapter.notifyDataSetChanged();
                        }else{
                            // Any status other than 1 only shows a toast; the list keeps what it
                            // already has.
                            ToastUtils.shortToast(mContext, "无意向车型");
                        }
                    }
                });
    }
}
