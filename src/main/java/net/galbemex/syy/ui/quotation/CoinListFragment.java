/*
 * Shows a list of coin quotes in a RecyclerView and picks one of three server requests from the
 * `type` and `key` arguments. `initView` reads the arguments, installs the adapter and then calls
 * `reLoadData`. `reLoadData` sends key "自选" to the personal list request, type 1 to the coin
 * request and any other type to the platform request. Each request's callback refills `list1` in
 * place, and the adapter reads from that same list. Tapping a row opens the chart screen, and the
 * two header buttons open search or edit screens only for a logged-in user.
 */
package net.galbemex.syy.ui.quotation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseFragment;
import net.galbemex.syy.bean.CoinVO;
import net.galbemex.syy.bean.PlatEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.ui.login.LoginActivity;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.utils.StringUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CoinListFragment extends BaseFragment {
    @BindView(R.id.recycleView)
    RecyclerView recyclerView1;
    @BindView(R.id.ll_zx)
    LinearLayout ll_zx;
    @BindView(R.id.view_dnodata)
    LinearLayout view_dnodata;
    private int order;
    /**
     * Type 1 selects the coin request and the market label in rows; any other value selects the
     * platform request and the show label.
     */
    private int type;
    /**
     * The adapter is built around this instance, so loaders clear and refill it rather than assign
     * a new list, which the adapter would never see.
     */
    private List<CoinVO> list1 = new ArrayList<>();
    /**
     * Sent as the request parameter, compared against "自选", and forwarded to the edit and chart
     * screens.
     */
    private String key;

    /**
     * Values go into the arguments bundle and are only read back in initView, so they survive
     * fragment re-creation by the system.
     */
    public static CoinListFragment newInstance(int type, String key, int order) {
        CoinListFragment fragment = new CoinListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putInt("order", order);
        bundle.putString("key", key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.tv_zx_edit, R.id.tv_zx_add})
    public void onClickV(View view) {
        // Both buttons check login first, so a logged-out user always lands on LoginActivity
        // whichever button was pressed.
        switch (view.getId()) {
            case R.id.tv_zx_add:
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CoinListSearchActivity.class));
                }
                break;
            case R.id.tv_zx_edit:
                if (!RoleUtils.isLogin()) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    startActivity(new Intent(mContext, CoinEditListActivity.class).putExtra("key", key));
                }
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.layout_list;
    }

    @Override
    protected void initView() {
        Bundle args = getArguments();
        // Without arguments the fields keep their defaults (type 0, key null), so reLoadData takes
        // the platform branch and requests with the text "null", because `key + ""` turns null
        // into "null".
        if (args != null) {
            order = args.getInt("order");
            type = args.getInt("type");
            key = args.getString("key");
            LogUtils.error("onRefresh", "getArguments" + key);
        } else
            LogUtils.error("onRefresh", "getArguments为空");
        // Must come before reLoadData because every loader callback calls notifyDataSetChanged on
        // the adapter installed here.
        initRecyclerView();
        reLoadData();
    }

    public void reLoadData() {
        LogUtils.error("xxx", (getView() == null) + "结果" + key);
        // The "自选" key wins over type: type 1 or 2 with key "自选" both show ll_zx and call
        // loadData3, while type 2 with any other key calls loadData2.
        if (type == 1) {
            if ("自选".equals(key)) {
                ll_zx.setVisibility(View.VISIBLE);
                loadData3();
            } else
                loadData();
        } else {
            if ("自选".equals(key)) {
                ll_zx.setVisibility(View.VISIBLE);
                loadData3();
            } else
                loadData2();
        }
    }

    /**
     * 重新加载
     */
    public void onRefresh() {
        LogUtils.error("onRefresh", "最里层 type= " + type + " key=" + key);
        reLoadData();
    }

    /**
     * Only stores the value without reloading or updating the arguments, so onRefresh must follow,
     * and a re-created fragment reads the old key from its arguments again.
     */
    public void setKey(String key) {
        this.key = key;
    }

    private void initRecyclerView() {
        recyclerView1.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView1.setHasFixedSize(true);
        // Rows are bound from list1 by reference, so changes made by the loaders appear after
        // notifyDataSetChanged.
        recyclerView1.setAdapter(new CommonAdapter<CoinVO>(mContext, R.layout.item_coin_list, list1) {
            @Override
            protected void convert(ViewHolder holder, final CoinVO listBean, int position) {
                if (type == 1) {
                    holder.setText(R.id.tv_name, listBean.getMarket() + " " + listBean.getCnName());
                } else {
                    holder.setText(R.id.tv_name, listBean.getShow() + " " + listBean.getCnName());
                }
                holder.setText(R.id.tv_show, listBean.getCurrency().toUpperCase());
                holder.setText(R.id.tv_l_e, "量/额 " + StringUtils.doubleToText(listBean.getVol24H()) + "/" + StringUtils.doubleToText(listBean.getTurnover24H()));
                holder.setText(R.id.tv_cny, "" + listBean.getCnyPrice());
                holder.setText(R.id.tv_usd, "" + listBean.getUsdPrice());

                // The 24h change sets both the badge and the CNY price colour: 1.5 gives "+1.5%"
                // in red, -2.0 gives "-2.0%" in green because the minus comes from the number, and
                // 0 gives a neutral style.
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
                // The listener is set again on every bind so a recycled row opens the coin it
                // currently shows; passing CoinVO as an extra requires it to be Serializable or
                // Parcelable.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, CoinChartActivity.class).putExtra("CoinVO", listBean).putExtra("key", key));
                    }
                });
            }
        });
    }

    /**
     * 行情中 币种
     */
    private void loadData() {
        // The request runs on the IO scheduler and callbacks run on the main thread, which the
        // view updates in onNext require; the second argument is always an empty string here.
        RetrofitUtils.getInstance().getCoinService().getCoinByCoin(key + "", "")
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
                        // Only code 0 with data replaces the list; any other response leaves the
                        // previous rows, so the empty check below then tests whatever the list
                        // already held.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            list1.clear();
                            list1.addAll(entity.getData());
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        }
                        // Switches between the empty-state view and the list on the final size,
                        // for example 0 rows shows the empty view and hides the list.
                        if (list1.size() == 0) {
                            view.findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                            recyclerView1.setVisibility(View.GONE);
                        } else {
                            view.findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                            recyclerView1.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * 行情中 平台
     */
    private void loadData2() {
        RetrofitUtils.getInstance().getCoinService().getCoinByPlat(key + "", "")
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
                        LogUtils.error("aaa", "平台信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(PlatEntity entity) {
                        // Same replace-then-toggle logic as loadData, but for the platform request
                        // and using the bound empty view field.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            list1.clear();
                            list1.addAll(entity.getData());
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        }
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

    /**
     * 自选
     */
    private void loadData3() {
        // Without a token no request is made, so the list and its visibility stay as they were.
        if (TextUtils.isEmpty(App.getInstance().getToken())) {
            return;
        }
        RetrofitUtils.getInstance().getCoinService().getCoinByMyself()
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
                        LogUtils.error("aaa", "自选信息" + e.getMessage());
                    }

                    @Override
                    public void onNext(PlatEntity entity) {
                        // Also stores the keys as one comma-bounded string, for keys A and B
                        // ",A,B,", so every key has a comma on both sides.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            list1.clear();
                            list1.addAll(entity.getData());
                            recyclerView1.getAdapter().notifyDataSetChanged();
                            StringBuffer buffer=new StringBuffer();
                            for (CoinVO coinVO:list1){
                                buffer.append(coinVO.getKey()+",");
                            }
                            SharePreferenceUtils.saveString("zx_list", "," + buffer.toString());
                        } else {
                            // Any other response, including code 0 with null data, empties the
                            // list, unlike loadData and loadData2.
                            list1.clear();
                            recyclerView1.getAdapter().notifyDataSetChanged();
                        }
                        // Only code 1 also wipes the stored key string; other failure codes keep
                        // the last saved one.
                        if (entity.getCode() == 1)
                            SharePreferenceUtils.saveString("zx_list", "");
                    }
                });
    }
}
