/*
 * Lets the user add a platform and coin pairing to a watchlist in two steps. Step 1 lists every
 * platform or every coin, chosen by the launch intent's "type" extra or by the type popup. Tapping
 * an entry stores it in c1 (platform) or c2 (coin), flips type, and loads the trading pairs under
 * it. In step 2, tapping a pair fills the other slot and opens a confirm dialog whose accept
 * button posts both values through addData, which closes the screen on success. The search box
 * filters whichever list the current step and type select, and the reset icon returns to step 1;
 * all four loaders write into the one list the grid adapter reads.
 */
package net.galbemex.syy.ui.quotation;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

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
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.ClearEditText;
import net.galbemex.syy.widget.PupWndList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ZXSearchListActivity extends BaseActivity {

    /**
     * Backing data of the grid adapter, which is built with this same list; every loader clears
     * and refills it in place instead of replacing the reference, then notifies the adapter.
     */
    private List<CoinVO> list = new ArrayList<>();
    private ClearEditText et_search;
    /**
     * Flips after the step-1 pick, so in step 2 it names the side being picked second and decides
     * which pair request search() repeats and which slot a tapped pair fills.
     */
    private int type = 0;//0选择平台，1选择币种


    @Override
    protected int getLayout() {
        return R.layout.activity_zx_search_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("自选");
        initRecyclerView();
        et_search = (ClearEditText) findViewById(R.id.et_search);
        // The launch extra picks the starting side; any value other than 0 is treated as coin.
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            textView(R.id.tv_select_type).setText("平台");
            et_search.setHint("搜索平台");
            textView(R.id.tv_select_curr).setText("所有平台信息");
            loadData();
        } else {
            textView(R.id.tv_select_type).setText("币种");
            et_search.setHint("搜索币种");
            textView(R.id.tv_select_curr).setText("所有币种信息");
            loadData2();
        }
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Reacting only to the key-up event runs the search once per Enter press;
                // returning false leaves the event to the field's normal handling.
                if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    search();//搜索
                }
                return false;
            }
        });
        initSearch();
        // In step 2 this view is disabled, so the popup can only switch sides while still in step
        // 1.
        findViewById(R.id.tv_select_type).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<String> strings = new ArrayList<>();
                strings.add("平台");
                strings.add("币种");
                PupWndList list = new PupWndList(mActivity, strings);
                // The popup covers the whole window; being focusable and outside-touchable with a
                // background set, it closes on a touch outside the list.
                final PopupWindow popWnd = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                popWnd.setBackgroundDrawable(new BitmapDrawable());
                popWnd.setOutsideTouchable(true);  //设置可允许点击PopupWindow之外关闭PopupWindow！
                popWnd.setFocusable(true);    //设置PopupWindow可获得焦点
                popWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popWnd.showAtLocation(view.getRootView(), Gravity.BOTTOM, 0, 0);
                list.setPopWndListListener(new PopWndListListener() {
                    @Override
                    public void Cancel() {
                        popWnd.dismiss();
                    }

                    @Override
                    public void SelectSingle(int id) {
                        // The popup row index doubles as the type: row 0 is platform (type 0), row
                        // 1 is coin (type 1), and the full list for that side is reloaded with the
                        // current search text.
                        textView(R.id.tv_select_type).setText(strings.get(id));
                        type = id;
                        if (type == 0) {
                            et_search.setHint("搜索平台");
                            textView(R.id.tv_select_curr).setText("所有平台信息");
                            loadData();
                        } else {
                            et_search.setHint("搜索币种");
                            textView(R.id.tv_select_curr).setText("所有币种信息");
                            loadData2();
                        }
                    }
                });
            }
        });
        findViewById(R.id.iv_select_curr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets to the side passed in the launch intent, not the one last chosen in the
                // popup. The step-1 list is requested before step is set back to 1, but rows are
                // bound only after the response arrives on the main thread, by which point step is
                // already 1.
                type = getIntent().getIntExtra("type", 0);
                if (type == 0) {
                    et_search.setHint("搜索平台");
                    textView(R.id.tv_select_curr).setText("所有平台信息");
                    loadData();
                } else {
                    et_search.setHint("搜索币种");
                    textView(R.id.tv_select_curr).setText("所有币种信息");
                    loadData2();
                }
                // Clearing both picks means the confirm dialog can be reached again only after a
                // fresh step-1 selection.
                step = 1;
                c1 = null;
                c2 = null;

                // Re-enables the type selector that the step-1 pick disabled and restores its
                // normal colour and label.
                textView(R.id.tv_select_type).setEnabled(true);
                textView(R.id.tv_select_type).setTextColor(ContextCompat.getColor(mActivity, R.color.text_liver));
                textView(R.id.tv_select_type).setText(type == 0 ? "平台" : "币种");
            }
        });
    }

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
                // The search button and its divider line appear only while the box holds text.
                if (s.toString().length() == 0) {
                    findViewById(R.id.tv_r_search).setVisibility(View.GONE);
                    findViewById(R.id.r_line).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_r_search).setVisibility(View.VISIBLE);
                    findViewById(R.id.r_line).setVisibility(View.VISIBLE);
                }
            }
        });

        // Same action as pressing Enter in the box: hide the keyboard, then run search().
        findViewById(R.id.tv_r_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                search();//搜索
            }
        });
    }

    /**
     * Re-runs the request behind the current grid with the box's text as filter. In step 1 it
     * fetches the full platform or coin list; in step 2 type was flipped by the step-1 pick, so
     * type 0 means a coin was picked first and pairs under c2 are fetched, while type 1 means
     * pairs under platform c1.
     */
    private void search() {
        if (step == 1) {
            if (type == 0) {
                loadData();
            } else {
                loadData2();
            }
        } else {
            if (type == 0) {
                loadDataKey2();
            } else {
                loadDataKey();
            }
        }
    }

    private RecyclerView recyclerView;
    /**
     * c1 holds the platform side and c2 the coin side; in step 2 the tapped pair goes into
     * whichever slot type names at that moment.
     */
    private CoinVO c1, c2;

    //初始化RecyclerView
    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        // Three entries per row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setAdapter(new CommonAdapter<CoinVO>(mActivity, R.layout.item_channel, list) {
            @Override
            protected void convert(ViewHolder holder, final CoinVO channel, int position) {
                // Step-1 platforms are labelled by name, while step-1 coins and every step-2 pair
                // are labelled by key.
                if (step == 1) {
                    if (type == 0) {
                        holder.setText(R.id.tv_channel, channel.getName());
                    } else {
                        holder.setText(R.id.tv_channel, channel.getKey());
                    }
                } else {
                    holder.setText(R.id.tv_channel, channel.getKey());
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A step-1 tap fills the slot of the side being listed; in step 2 type has
                        // already flipped, so the tapped pair fills the other slot.
                        if (type == 0) {
                            c1 = channel;
                            if (step == 1) {
                                textView(R.id.tv_select_curr).setText("已选平台：" + c1.getName() + " 下的交易对信息");
                            }
                        } else {
                            c2 = channel;
                            if (step == 1) {
                                textView(R.id.tv_select_curr).setText("已选币种：" + c2.getName() + " 下的交易对信息");
                            }
                        }
                        if (step == 1) {
                            step = 2;
                            // Flips to the other side: picking platform A (type 0) sets type 1 and
                            // loads the coins traded on A via loadDataKey; picking coin X (type 1)
                            // sets type 0 and loads the pairs for X via loadDataKey2.
                            type = type == 0 ? 1 : 0;

                            // Locking and greying the type selector keeps type fixed through step
                            // 2; the reset icon is the only path in this code that unlocks it.
                            textView(R.id.tv_select_type).setEnabled(false);
                            textView(R.id.tv_select_type).setTextColor(ContextCompat.getColor(mActivity, R.color.text_gray));
                            textView(R.id.tv_select_type).setText(type == 0 ? "平台" : "币种");

                            // The step-1 entries are cleared at once, so they are neither shown
                            // nor tappable as step-2 pairs while the pair request runs.
                            list.clear();
                            recyclerView.getAdapter().notifyDataSetChanged();
                            if (type == 0) loadDataKey2();
                            else loadDataKey();
                        } else {
                            // Both slots are filled by now, one from each step. Accepting runs
                            // addData; the cancel button has no listener, so the user stays in
                            // step 2 and may tap another pair.
                            AlertUtils.alert(mActivity, "温馨提示", "已选平台：" + c1.getName() + "  已选币种：" + c2.getName(),
                                    "加入自选", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            addData();
                                        }
                                    }, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * 1 while the full platform or coin list is shown, 2 once an entry has been picked and its
     * pairs are shown; only a step-1 grid tap and the reset icon change it.
     */
    private int step = 1;

    //币种
    private void loadData2() {
        // Fetches every coin matching the search text into the grid. A non-zero code or missing
        // data keeps the current entries and toasts the server message, and the spinner is hidden
        // on completion or on error.
        ProgressUtils.showProgress(mActivity, "");
        String key = editText(R.id.et_search).getText().toString();
        Subscriber<PlatEntity> subscriber = new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "币种" + e.getMessage());
            }

            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> listTemp = entity.getData();
                    list.clear();
                    list.addAll(listTemp);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
            }
        };
        // The request runs on the io scheduler and results come back on the main thread, which
        // lets the subscriber update views directly.
        RetrofitUtils.getInstance().getCoinService().getAllCoinList(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Same flow as loadData2 but for platforms, and the only loader that also swaps the grid for
     * the empty-text view.
     */
    private void loadData() {
        ProgressUtils.showProgress(mActivity, "");
        String key = editText(R.id.et_search).getText().toString();
        Subscriber<PlatEntity> subscriber = new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "平台" + e.getMessage());
            }

            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> listTemp = entity.getData();
                    list.clear();
                    list.addAll(listTemp);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
                // Visibility follows the list after the update, so a failed response leaves the
                // view matching whatever was already loaded.
                if (list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    findViewById(R.id.tv_notext).setVisibility(View.VISIBLE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_notext).setVisibility(View.GONE);
                }
            }
        };
        RetrofitUtils.getInstance().getCoinService().getAllPlatList(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    //币种
    private void loadDataKey() {
        // Needs step 2 and a picked platform; otherwise it only toasts the current state and sends
        // nothing. Runs after platform A is picked in step 1 and on each step-2 search while type
        // is 1.
        if (step != 2 || c1 == null) {
            ToastUtils.shortToast(mActivity, "step=" + step + " c1=" + (c1 != null));
            return;
        }
        String key1 = c1.getKey();
        String key = editText(R.id.et_search).getText().toString();

        ProgressUtils.showProgress(mActivity, "");
        Subscriber<PlatEntity> subscriber = new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "平台" + e.getMessage());
            }

            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> listTemp = entity.getData();
                    list.clear();
                    list.addAll(listTemp);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
            }
        };
        // Asks for the pairs under the picked platform's key, filtered by the search text.
        RetrofitUtils.getInstance().getCoinService().getCoinByPlat(key1, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void loadDataKey2() {
        // Mirror of loadDataKey for the coin-first path: it requires step 2 and a picked coin c2,
        // and is used while type is 0.
        if (step != 2 || c2 == null) {
            ToastUtils.shortToast(mActivity, "step=" + step + " c2=" + (c2 != null));
            return;
        }
        String key2 = c2.getKey();
        String key = editText(R.id.et_search).getText().toString();

        ProgressUtils.showProgress(mActivity, "");
        Subscriber<PlatEntity> subscriber = new Subscriber<PlatEntity>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();
            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                LogUtils.error("aaa", "平台" + e.getMessage());
            }

            @Override
            public void onNext(PlatEntity entity) {
                if (entity.getCode() == 0 && entity.getData() != null) {
                    List<CoinVO> listTemp = entity.getData();
                    list.clear();
                    list.addAll(listTemp);
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtils.shortToast(mActivity, entity.getMessage());
                }
            }
        };
        // Asks for the pairs under the picked coin's key, filtered by the search text.
        RetrofitUtils.getInstance().getCoinService().getCoinByCoin(key2, key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Posts the chosen pairing as form parameters. Within this class it is called only from the
     * confirm dialog, which opens after both slots are set, so c1 and c2 are non-null here.
     * Example: coin X picked first, then pair P, gives type 0, so m is P's market and key is X's
     * key.
     */
    private void addData() {
        Map<String, String> params = new HashMap<String, String>();
        // At this point type is the side picked second. In both branches, "key" is the coin's key;
        // "m" is the market of the pair picked in step 2 when the platform came second, and the
        // platform's key otherwise.
        if (type == 0) {
            params.put("m", c1.getMarket());
            params.put("key", c2.getKey());
        } else {
            params.put("m", c1.getKey());//平台
            params.put("key", c2.getKey());//币种
        }

        // The spinner stays up until the subscriber completes or fails.
        ProgressUtils.showProgress(mActivity, "");
        Subscriber<BaseEntity> subscriber = new Subscriber<BaseEntity>() {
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
            public void onNext(BaseEntity entity) {
                ToastUtils.shortToast(mActivity, entity.getDetail());
                // The server's detail text is toasted on every response; status 0 counts as
                // success and closes the screen via back navigation, while any other status leaves
                // the user in step 2.
                if (entity.getStatus() == 0) {
                    onBackPressed();
                }
            }
        };
        RetrofitUtils.getInstance().getCoinService().addChannel(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
