/*
 * Shows a searchable, paged list of companies from the record service and lets the user choose
 * exactly one. The constructor wires the list, the refresh layout and the search box, then calls
 * reLoadData. Searches, text edits and pull-down go through reLoadData, pull-up goes through
 * loadMore, and both end in loadDataCompany. page, list and reloadSeq are shared by these paths:
 * reLoadData resets page and bumps reloadSeq so late answers to older requests are ignored.
 * Confirming reports the selected company's id and name to the PopWndListListener and then
 * dismisses.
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
import net.galbemex.syy.bean.AttachComEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.ToastUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PupWndCompany extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Backing list handed to the adapter. It is cleared and appended in place, so the adapter
     * keeps seeing the same object.
     */
    private List<AttachComEntity.DataBean> list = new ArrayList<>();
    private CommonAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    boolean firstLoad = true;

    private int page = 1;
    /**
     * Incremented by each reLoadData. loadDataCompany captures it so both onNext and onError can
     * skip answers from a superseded search.
     */
    private int reloadSeq;
    private PopWndListListener popWndListListener;
    private ClearEditText et_search;
    /**
     * Optional filter sent as is_owned only when non-empty. Null or empty leaves it out of every
     * request.
     */
    private String is_owned;

    public void setPopWndListListener(PopWndListListener popWndListListener) {

        this.popWndListListener = popWndListListener;

    }

    public PupWndCompany(Context context, String is_owned) {
        super(context);
        this.mContext = context;
        this.is_owned = is_owned;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_list2, null);
        ((TextView) view.findViewById(R.id.tv_all_s)).setText("取消");
        view.findViewById(R.id.tv_all_s).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.empty).setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        addView(view);



        // The checkbox reflects each DataBean's own select flag, so the selection lives in the
        // data objects and is lost when reLoadData clears the list.
        adapter = new CommonAdapter<AttachComEntity.DataBean>(context, R.layout.item_attach_com, list) {
            @Override
            protected void convert(ViewHolder holder, final AttachComEntity.DataBean o, int position) {
                if (o.isSelect()) {
                    holder.setImageDrawable(R.id.iv_select, getResources().getDrawable(R.mipmap.cb_on));
                } else {
                    holder.setImageDrawable(R.id.iv_select, getResources().getDrawable(R.mipmap.cb_off));
                }
                holder.setText(R.id.item_tv, o.getCom_name());
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clearing all flags before setting the tapped one keeps at most one
                        // company selected. The full redraw unchecks the previous row.
                        for (AttachComEntity.DataBean vo : list) {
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
                // Only the search action is consumed: the keyboard is hidden and the list reloads
                // even if the text is unchanged. Other actions return false and get default
                // handling.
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
                // Each edit restarts from page 1. reloadSeq keeps the earlier, superseded requests
                // from adding rows.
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
                // The header closes after 500 ms, independent of the request's outcome.
                refreshlayout.finishRefresh(500);
                reLoadData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(500);
                // Raised before loadMore because loadDataCompany reads page when building the
                // request. onError undoes this if the page fails.
                page++;
                loadMore();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.empty:
            case R.id.tv_all_s:  //取消
                if (popWndListListener != null) {
                    popWndListListener.Cancel();

                }
                break;
            case R.id.tv_ok:    //确定
                // Only the first selected row is reported: CheckSingle with its id and company
                // name, then Cancel. With nothing selected the loop ends silently and the popup
                // stays open.
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).isSelect()) {
                        if (popWndListListener != null) {
                            popWndListListener.CheckSingle(list.get(i).getId(), list.get(i).getCom_name());
                            popWndListListener.Cancel();

                        }
                        return;
                    }
                }
                break;
        }
    }

    private void loadMore() {
        loadDataCompany(false);
    }

    private void reLoadData() {

        // page and reloadSeq are reset before the request so page 1 is sent and in-flight answers
        // from the old search are ignored. Clearing first empties the visible list right away.
        page = 1;
        reloadSeq++;
        list.clear();
        adapter.notifyDataSetChanged();
        loadDataCompany(true);
    }

    private void loadDataCompany(final boolean reLoad) {
        final int seq = reloadSeq;
        // A fresh map per request, so only the entries added below are sent. key and is_owned are
        // omitted when empty rather than sent blank.
        Map<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(is_owned)) {
            map.put("is_owned", is_owned);
        }
        if (!TextUtils.isEmpty(et_search.getText().toString())) {
            map.put("key", et_search.getText().toString());
        }
        map.put("page", page + "");

        // The request runs on the io scheduler and the callbacks arrive on the main thread, where
        // list and adapter are changed.
        RetrofitUtils.getInstance().getRecordService()
                .getAttcahComList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AttachComEntity>() {
                    @Override
                    public void onCompleted() {
                        //取消进度框
                        net.galbemex.syy.utils.ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        net.galbemex.syy.utils.ProgressUtils.disShowProgress();
                        // A failure from a superseded search is ignored entirely, including the
                        // toast and any change to page.
                        if (seq != reloadSeq) {
                            return;
                        }
                        // A failed load-more returns page to the last page that loaded, for
                        // example 3 back to 2, so the next pull-up retries page 3. A failed reload
                        // leaves page at 1.
                        if (!reLoad) {
                            page--;
                        }
                        ToastUtils.shortToast(mContext, "加载失败");
                    }

                    @Override
                    public void onNext(AttachComEntity capitalComEntity) {
                        if (seq != reloadSeq) {
                            return;
                        }
                        // Compared against the rows already shown, before this page is added. With
                        // totalcon 20 and 20 rows listed, the next load-more shows the server's
                        // detail text, and its data is still appended below when status is 1.
                        if (capitalComEntity.getTotalcon()<=list.size()){
                            ToastUtils.shortToast(mContext,capitalComEntity.getDetail());
                        }
                        // Only status 1 appends rows; any other status changes nothing beyond the
                        // possible toast above.
                        if (capitalComEntity.getStatus() == 1) {
                            List<AttachComEntity.DataBean> capitalComList = capitalComEntity.getData();
                            list.addAll(capitalComList);
                            adapter.notifyDataSetChanged();
                        }

                    }
                });

    }
}
