/*
 * Searches coins by the keyword typed in the search box and lists the matches. The "type" intent
 * extra picks one of two row layouts. With 1, each row is a quote with prices and the 24h change,
 * and tapping it opens the chart. Any other value gives a row whose badge adds the coin to, or
 * removes it from, the user's list through addData and delData. Pressing Enter or tapping the
 * search button resets paging and calls loadData, which sends getCoinQuick and then refills list1,
 * the list that backs the adapter. Every network callback is observed on the main thread, so list1
 * and the views are only touched there.
 */
package net.galbemex.syy.ui.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.PlatEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.StringUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.ClearEditText;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinListSearchActivity extends BaseActivity {
    @BindView(R.id.recycleView)
    RecyclerView recyclerView1;
    @BindView(R.id.tv_notext)
    TextView view_dnodata;
    @BindView(R.id.et_search)
    ClearEditText et_search;
    /**
     * Page counter: reLoadData resets it to 1 and each successful response adds one. The search
     * request itself does not send it.
     */
    private int page = 1;
    /**
     * Backing list for whichever adapter initRecyclerView installs. loadData replaces its
     * contents, while addData and delData change single items in place.
     */
    private List<CoinVO> list1 = new ArrayList<>();
    /**
     * Mode read from the intent. 1 selects the quote layout; any other value, 0 by default,
     * selects the add/remove layout.
     */
    private int type = 0;

    @Override
    protected int getLayout() {
        return R.layout.activity_coin_search_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type",0);
        // Only 0 picks the first title; any other value picks the second.
        String title = type == 0 ? "添加自选" : "搜索行情";
        initTitle(title);
        initRecyclerView();
        initSearch();
        // At startup this sends nothing while the search box is empty, because loadData returns
        // before making a request. Results appear only after a search.
        reLoadData();
    }

    private void initSearch() {
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts only on key-up, so one Enter press, which delivers both DOWN and UP, runs
                // one search. The keyboard is hidden before the search starts.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                // Returning false leaves the key event unconsumed, so the text field still
                // receives it.
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The search button and its divider show only while the box has text: typing "b"
                // shows them, and clearing back to empty hides them.
                if (s.toString().length() == 0) {
                    findViewById(R.id.tv_r_search).setVisibility(View.GONE);
                    findViewById(R.id.r_line).setVisibility(View.GONE);
                }else {
                    findViewById(R.id.tv_r_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.r_line).setVisibility(View.VISIBLE);
                }
            }
        });
        // The search button does the same as Enter: it hides the keyboard, then reloads from page
        // 1.
        findViewById(R.id.tv_r_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                search();
            }
        });
    }

    private void search() {
        reLoadData();
    }

    public void reLoadData() {
        // Resetting paging before the request makes a new keyword replace the old results instead
        // of appending to them.
        page = 1;
        loadData(true);
    }

    private void initRecyclerView() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView1.setHasFixedSize(true);
        recyclerView1.setNestedScrollingEnabled(false);

        // Type 1: quote rows show the market, 24h volume and turnover, both prices and a change
        // badge, and open the chart when tapped.
        if(type == 1){
            recyclerView1.setAdapter(new CommonAdapter<CoinVO>(mActivity, R.layout.item_coin_list, list1) {
                @Override
                protected void convert(ViewHolder holder, final CoinVO listBean, int position) {
                    holder.setText(R.id.tv_name, listBean.getShow() + " " + listBean.getCnName());
                    holder.setText(R.id.tv_show, listBean.getCurrency().toUpperCase());
                    holder.setText(R.id.tv_l_s, "所属平台：" + listBean.getMarket());
                    holder.setVisible(R.id.tv_l_s, true);
                    holder.setText(R.id.tv_l_e, "量/额 " + StringUtils.doubleToText(listBean.getVol24H()) + "/" +
                            StringUtils.doubleToText(listBean.getTurnover24H()));
                    holder.setText(R.id.tv_cny, listBean.getCnyPrice() + "");
                    holder.setText(R.id.tv_usd, listBean.getUsdPrice() + "");
                    // The sign of the 24h change picks the colour and badge. 2.5 shows "+2.5%" in
                    // red; -1.2 shows "-1.2%" in green, with the minus coming from the number
                    // itself; 0 stays neutral.
                    if (listBean.getChangeRate24H() > 0) {
                        holder.setTextColorRes(R.id.tv_cny, R.color.text_red);
                        holder.setText(R.id.tv_changeRate24H, "+" + listBean.getChangeRate24H() + "%");
                        holder.getView(R.id.tv_changeRate24H).setBackgroundResource(R.drawable.rect_radius_red);
                    } else if (listBean.getChangeRate24H() < 0) {
                        holder.setTextColorRes(R.id.tv_cny, R.color.text_green);
                        holder.setText(R.id.tv_changeRate24H, listBean.getChangeRate24H() + "%");
                        holder.getView(R.id.tv_changeRate24H).setBackgroundResource(R.drawable.rect_radius_green);
                    } else {
                        holder.setTextColorRes(R.id.tv_cny, R.color.text_33);
                        holder.setText(R.id.tv_changeRate24H, listBean.getChangeRate24H() + "%");
                        holder.getView(R.id.tv_changeRate24H).setBackgroundResource(R.drawable.rect_radius_black);
                    }
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The whole CoinVO goes in as an extra, so CoinVO must be Serializable
                            // or Parcelable for putExtra to accept it.
                            startActivity(new Intent(mContext, CoinChartActivity.class).putExtra("CoinVO", listBean));
                        }
                    });
                }
            });
        }else {
            // Any other type: rows whose badge toggles whether the coin is on the user's list.
            recyclerView1.setAdapter(new CommonAdapter<CoinVO>(mActivity, R.layout.item_coin_list_add, list1) {
                @Override
                protected void convert(ViewHolder holder, final CoinVO listBean, int position) {
                    holder.setText(R.id.tv_name, listBean.getShow() + " " + listBean.getCnName() + " " + listBean.getCurrency().toUpperCase());
                    holder.setText(R.id.tv_show,  "所属平台："+ listBean.getMarket());
                    // A checked value of 0 offers add and 1 offers remove. Any other value shows
                    // "--", and the click handler below ignores it.
                    if (listBean.getChecked() == 0) {
                        holder.setTextColorRes(R.id.tv_cny, R.color.text_red);
                        holder.setText(R.id.tv_changeRate24H, "加入自选");
                        holder.getView(R.id.tv_changeRate24H).setBackgroundResource(R.drawable.rect_radius_red);
                    } else if (listBean.getChecked() == 1) {
                        holder.setTextColorRes(R.id.tv_cny, R.color.text_green);
                        holder.setText(R.id.tv_changeRate24H, "移除自选");
                        holder.getView(R.id.tv_changeRate24H).setBackgroundResource(R.drawable.rect_radius_green);
                    } else {
                        holder.setTextColorRes(R.id.tv_cny, R.color.text_33);
                        holder.setText(R.id.tv_changeRate24H, "--");
                        holder.getView(R.id.tv_changeRate24H).setBackgroundResource(R.drawable.rect_radius_black);
                    }
                    holder.getView(R.id.tv_changeRate24H).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // checked is read at click time, not bind time, so after addData sets
                            // it to 1, the next tap on the same row calls delData.
                            if (listBean.getChecked() == 0) {
                                addData(listBean);
                            } else if (listBean.getChecked() == 1) {
                                delData(listBean);
                            }
                        }
                    });
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Unlike quote mode, this also passes the key as a separate extra.
                            startActivity(new Intent(mContext, CoinChartActivity.class).putExtra("CoinVO",
                                    listBean).putExtra("key", listBean.getKey()));
                        }
                    });
                }
            });
        }
    }


    /**
     * Asks the server to add the coin, identified by its market as "m" plus its key. A progress
     * dialog covers the call and is dismissed on completion or on error.
     */
    private void addData(final CoinVO coinVO) {
        Map<String, String> map = new HashMap<>();
        map.put("m", coinVO.getMarket());
        map.put("key", coinVO.getKey());
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCoinService()
                .addChannel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "addData错误" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // The server's detail message is toasted whatever the status. Only status
                        // 0 marks the item checked and redraws the whole list, which swaps the
                        // badge to remove.
                        ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        if (baseEntity.getStatus() == 0) {
                            coinVO.setChecked(1);
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Removal identifies the coin by its show value, sent as "cid", plus its key, whereas addData
     * sends the market instead.
     */
    private void delData(final CoinVO coinVO) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", coinVO.getShow());
        map.put("key", coinVO.getKey());
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCoinService()
                .delChannel(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "addData错误" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        ToastUtils.shortToast(mActivity, baseEntity.getDetail());
                        // On status 0 the item goes back to unchecked, so its badge offers add
                        // again.
                        if (baseEntity.getStatus() == 0) {
                            coinVO.setChecked(0);
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Requests matches for the current search text. isReLoad controls both whether the progress
     * dialog is shown and whether existing results are dropped.
     */
    private void loadData(final boolean isReLoad) {
        String key = et_search.getText().toString();
        // Empty text sends no request and leaves the list and the progress state as they are.
        if(TextUtils.isEmpty(key)){
            return;
        }
        if (isReLoad)
            ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCoinService()
                .getCoinQuick(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PlatEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "getCoinByCoin币种信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(PlatEntity entity) {
                        // Clearing waits for the response, so old results stay visible during the
                        // request. On a reload, a non-zero code or null data still clears the list
                        // and leaves it empty.
                        if (isReLoad)
                            list1.clear();
                        // Only code 0 with non-null data adds rows and advances page.
                        if(entity.getCode()==0&&entity.getData()!=null){
                            page++;
                            list1.addAll(entity.getData());
                        }
                        recyclerView1.getAdapter().notifyDataSetChanged();
                        // An empty list, for example a keyword with no matches, swaps the list out
                        // for the no-data text.
                        if (list1.size() == 0) {
                            view_dnodata.setVisibility(View.VISIBLE);
                            recyclerView1.setVisibility(View.GONE);
                        } else {
                            view_dnodata.setVisibility(View.GONE);
                            recyclerView1.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
