/*
 * Lists all channels of one kind for the user to pick from, optionally filtered by the text in the
 * search box, and returns the tapped item to the caller. The intent's type picks getAllPlatList
 * (0) or getAllCoinList (any other value) for every load. A load runs once on start, on release of
 * the Enter key, on tapping tv_r_search, and whenever the box becomes empty; each successful load
 * replaces list and refreshes the grid. Tapping an item sets RESULT_OK with that item under
 * "CoinVO" and finishes, and ChannelListActivity reads it back in onActivityResult.
 */
package net.galbemex.syy.ui.quotation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.PlatEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.ClearEditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 顶部导航
 */

public class ChannelSearchListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Holds only the latest result; each successful load clears it before adding the new data.
     */
    private List<CoinVO> list = new ArrayList<>();
    private int type;

    @Override
    protected int getLayout() {
        return R.layout.activity_channel_search_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        initTitle("我的频道");
        initRecyclerView();
        // The first load runs before et_search is assigned. This works because loadData and
        // loadData2 read the text through editText(R.id.et_search), not through the field, so the
        // query is whatever the box holds at that moment.
        if (type == 0) {
            loadData();
        } else {
            loadData2();
        }
        et_search = (ClearEditText) findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter triggers a search, so one press gives one load.
                // Returning false lets the view handle the key normally as well.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (type == 0) {
                        loadData();
                    } else {
                        loadData2();
                    }
                }
                return false;
            }
        });
        initSearch();
    }


    private ClearEditText et_search; //搜索框

    private void initSearch() {
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the search button and its divider and reloads the
                // unfiltered list. Typing only shows them, so a filtered load needs Enter or a tap
                // on the button.
                if (s.toString().length() == 0) {
                    findViewById(R.id.tv_r_search).setVisibility(View.GONE);
                    findViewById(R.id.r_line).setVisibility(View.GONE);
                    if (type == 0) {
                        loadData();
                    } else {
                        loadData2();
                    }
                } else {
                    findViewById(R.id.tv_r_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.r_line).setVisibility(View.VISIBLE);
                }
            }
        });
        findViewById(R.id.tv_r_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                if (type == 0) {
                    loadData();
                } else {
                    loadData2();
                }
            }
        });
    }


    /**
     * Three-column grid over list, using the same item_channel layout as the channel editor.
     */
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
                // The item is put into the result under "CoinVO". The caller reads it with
                // getSerializableExtra and adds it only if no channel with that name is already in
                // its list.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("CoinVO", listBean);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

            }
        });

    }

    /**
     * Sends the current box text as the filter to getAllCoinList. Results replace list when code
     * is 0 and data is non-null; otherwise the server message is toasted and the previous results
     * stay.
     */
    private void loadData2() {
        ProgressUtils.showProgress(mActivity, "");
        String name = editText(R.id.et_search).getText().toString();
        RetrofitUtils.getInstance().getCoinService().getAllCoinList(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlatEntity>() {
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
     * Same flow as loadData2 but queries getAllPlatList; used when type is 0.
     */
    private void loadData() {
        ProgressUtils.showProgress(mActivity, "");
        String name = editText(R.id.et_search).getText().toString();
        RetrofitUtils.getInstance().getCoinService().getAllPlatList(name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PlatEntity>() {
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


}
