/*
 * Search screen. The user types a key and presses Enter, or taps a hot key or a saved key. Each
 * path opens FundListActivity with a "title" and "searchKey" bundle, posts the key as a String on
 * the default EventBus, and finishes. Typed keys are saved as a HistoryListVo in the CacheUtils
 * store HISTORY_SEARCH under HISTORY_SEARCH_KEY. initView reads that store to build the history
 * chips, and the clear button empties it. Hot keys come from getHotSearchKey, fetched on the io
 * scheduler and handled on the main thread.
 */
package net.galbemex.syy.ui.fund.fundList;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.CacheUtils;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.fund.bean.HistoryListVo;
import net.galbemex.syy.ui.fund.bean.JsonBese;
import net.galbemex.syy.ui.fund.bean.SearchHistoryVo;
import net.galbemex.syy.ui.fund.fundList.widght.FlowLayout;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 搜索界面
 */

public class SearchActivity extends BaseActivity {

    /**
     * Store name and key. Saving, loading and clearing must all use the same pair.
     */
    private static final String HISTORY_SEARCH = "HISTORY_SEARCH";
    private static final String HISTORY_SEARCH_KEY = "HISTORY_SEARCH_KEY";
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.iv_clear_history_list)
    ImageView ivClearHistoryList;
    @BindView(R.id.fl_search_hot_key)
    FlowLayout flSearchHotKey;
    @BindView(R.id.fl_search_history_list)
    FlowLayout flSearchHistoryList;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.rl_history_search)
    RelativeLayout rlSearchHistory;
    @Override
    protected int getLayout() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Activity activity = this;
        tvSearchCancel.setOnClickListener(v -> activity.finish());
        // Reacts only to the Enter release, so one press searches once. Returning false lets the
        // key event go on to its default handling.
        edtSearch.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                closeInoutDecorView(activity);
                String searchKey = String.valueOf(edtSearch.getText());
                // StringUtils.isEmpty only rejects empty text, so a key of spaces only is still
                // saved and searched.
                if (!StringUtils.isEmpty(searchKey)) {
                    HistoryListVo historyListVo = (HistoryListVo) CacheUtils.getInstance(HISTORY_SEARCH).getSerializable(HISTORY_SEARCH_KEY);
                    // The first search creates the list. Later searches are appended without
                    // checking for repeats, so searching "abc" twice stores it twice.
                    if (historyListVo == null) {
                        historyListVo = new HistoryListVo();
                        List<String> strings = new ArrayList<>();
                        strings.add(searchKey);
                        historyListVo.setHistoryList(strings);
                        rlSearchHistory.setVisibility(View.GONE);
                    } else {
                        historyListVo.getHistoryList().add(searchKey);
                        rlSearchHistory.setVisibility(View.VISIBLE);
                    }
                    // The whole object is written back before the activity finishes, so the next
                    // time the screen opens it lists this key.
                    CacheUtils.getInstance(HISTORY_SEARCH).put(HISTORY_SEARCH_KEY, historyListVo);

                    Bundle bundle = new Bundle();
                    bundle.putString("title", "产品超市");
                    bundle.putString("searchKey", searchKey);
                    goToNextActivity(FundListActivity.class, bundle);
                    // Posted as a bare String, so every EventBus subscriber for String receives
                    // it.
                    EventBus.getDefault().post(searchKey);
                    activity.finish();
                }
            }
            return false;
        });

        ivClearHistoryList.setOnClickListener(v -> {
            // Clears the whole HISTORY_SEARCH store, not only the history key.
            CacheUtils.getInstance(HISTORY_SEARCH).clear();
            if (flSearchHistoryList != null) {
                flSearchHistoryList.removeAllViews();
            }
            rlSearchHistory.setVisibility(View.GONE);
        });


        // A missing object or a null list hides the history section. An empty list shows the
        // section with no chips.
        HistoryListVo historyListVo = (HistoryListVo) CacheUtils.getInstance(HISTORY_SEARCH).getSerializable(HISTORY_SEARCH_KEY);
        List<String> mHistoryKeys;
        if (historyListVo != null) {
            mHistoryKeys =  historyListVo.getHistoryList();
            if (mHistoryKeys!=null) {
                addHistoryKey(mHistoryKeys);
                //显示历史搜索
                rlSearchHistory.setVisibility(View.VISIBLE);
            }else {
                //隐藏历史搜索
                rlSearchHistory.setVisibility(View.GONE);
            }

        }else {
            //隐藏历史搜索
            rlSearchHistory.setVisibility(View.GONE);
        }


        // The hot key request is not kept or cancelled when the activity finishes.
        getData();
    }


    /**
     * 隐藏软键盘
     */
    public static void closeInoutDecorView(Activity activity) {
        View view = activity.getWindow().peekDecorView();
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    private void getData() {
        RetrofitUtils.getInstance().getFundService().getHotSearchKey()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonBese<List<SearchHistoryVo>>>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.error("aaa", "获取数据出错" + e.getMessage());
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(JsonBese<List<SearchHistoryVo>> jsonBese) {
                        // A reply that is not successful leaves the current hot keys. A successful
                        // reply with null data removes them.
                        if (jsonBese.isSuccess()) {
                            List<SearchHistoryVo> list = jsonBese.getData();
                            if (list!=null) {
                                addHotSearchKey(list);
                            }else {
                                flSearchHotKey.removeAllViews();
                            }
                        }
                    }
                });
    }
    /**
     * The bundle is nested under the "data" extra rather than spread into the intent, so the
     * receiver must read that extra as a Bundle.
     */
    private void goToNextActivity(Class cls, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        if (bundle != null) {
            intent.putExtra("data", bundle);
        }
        startActivity(intent);
    }
    //添加热搜词
    private void addHotSearchKey(List<SearchHistoryVo> mHotKeys) {
        // Removing the old chips first keeps a repeated load from adding the keys twice.
        flSearchHotKey.removeAllViews();
        for (SearchHistoryVo hotKey : mHotKeys) {
            TextView tvKey = (TextView) getLayoutInflater().inflate(R.layout.item_search_key,
                    flSearchHotKey, false);
            tvKey.setText(hotKey.getKeywrod());
            Activity activity = this;
            tvKey.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("title", "产品超市");
                // The key is read from the chip's text when it is clicked.
                bundle.putString("searchKey", String.valueOf(tvKey.getText()));
                goToNextActivity(FundListActivity.class, bundle);
                EventBus.getDefault().post(String.valueOf(tvKey.getText()));
                activity.finish();
            });
            flSearchHotKey.addView(tvKey);
        }
    }
    //添加历史搜索词
    private void addHistoryKey(List<String> mHistoryKeys) {
        // Rebuilds the history chips from scratch, in the stored order.
        flSearchHistoryList.removeAllViews();
        for (String hisKey : mHistoryKeys) {
            TextView tvKey = (TextView) getLayoutInflater().inflate(R.layout.item_search_key,
                    flSearchHistoryList, false);
            tvKey.setText(hisKey);
            Activity activity = this;
            tvKey.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                bundle.putString("title", "产品超市");
                // The captured hisKey and the chip's text hold the same string, so the extra and
                // the posted event carry the same key.
                bundle.putString("searchKey", hisKey);
                goToNextActivity(FundListActivity.class, bundle);
                EventBus.getDefault().post(String.valueOf(tvKey.getText()));
                activity.finish();
            });
            flSearchHistoryList.addView(tvKey);
        }
    }

}
