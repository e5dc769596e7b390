/*
 * Shows the user's paged list of drafts and lets them either pick one draft or delete several.
 * Each resume and each pull-to-refresh resets to page 1 and replaces the rows, while load-more
 * appends the next page. The shared list feeds the RecyclerView adapter. The isEditting flag,
 * toggled by the right title button, decides whether a row tap toggles that row's selection or
 * returns the draft id to the caller with RESULT_OK. In edit mode the left button selects every
 * row, and the delete button sends the selected ids to the server and then reloads.
 */
package net.galbemex.syy.ui.circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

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
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.DongTaiTrashVO;
import net.galbemex.syy.bean.TrashListEntity;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
草稿箱
 */
public class TrashListActivity extends BaseActivity {

    @BindView(R.id.img_left)
    TextView img_left;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.btn_delete)
    TextView btn_delete;


    /**
     * Backing data for the adapter, which holds this same list object; it is changed in place and
     * followed by notifyDataSetChanged, and is never reassigned.
     */
    private List<DongTaiTrashVO> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;

    /**
     * When true, rows show the selection icon, tapping a row toggles its select flag, and the left
     * button means select all instead of back.
     */
    private boolean isEditting = false;
    /**
     * Next page to request; reLoadData resets it to 1 and each successful response increments it,
     * so after the first load a load-more asks for page 2.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.activity_trash_list;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("草稿箱");
        tv_right.setText("编辑");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Switching mode rewrites the edit flag of every loaded row so the adapter shows
                // or hides its selection icon; select flags are left as they are.
                isEditting = !isEditting;
                if (isEditting) {
                    tv_right.setText("取消");
                    img_left.setText("全选");
                    btn_delete.setVisibility(View.VISIBLE);

                    for (DongTaiTrashVO vo : list) {
                        vo.setEdit(true);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();

                } else {
                    tv_right.setText("编辑");
                    img_left.setText("返回");
                    btn_delete.setVisibility(View.GONE);
                    for (DongTaiTrashVO vo : list) {
                        vo.setEdit(false);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();

                }
            }
        });

        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode this button is labelled select all and marks every loaded row;
                // otherwise it acts as back.
                if (isEditting) {
                    for (DongTaiTrashVO vo : list) {
                        vo.setSelect(true);
                    }
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    onBackPressed();
                }
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected id is appended with a leading comma, then the first character is
                // dropped: ids 3 and 7 give ",3,7" and then "3,7". With nothing selected the
                // buffer stays empty and no request is sent.
                StringBuffer ids = new StringBuffer();
                for (DongTaiTrashVO vo : list) {
                    if (vo.isSelect()) {
                        ids.append("," + vo.getId());
                    }
                }

                if (!TextUtils.isEmpty(ids.toString())) {
                    deleteTrash(ids.toString().substring(1));
                }
            }
        });


        initrecyclerView();
        initRefreshLayout();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after creation, so the list is fetched
        // fresh each time the screen comes back to the foreground.
        reLoadData();
    }


    private void initrecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        CommonAdapter<DongTaiTrashVO> commonAdapter = new CommonAdapter<DongTaiTrashVO>(mActivity, R.layout.item_trash_dongtai, list) {
            @Override
            protected void convert(ViewHolder holder, final DongTaiTrashVO circleVO, final int position) {
                holder.setText(R.id.tv_time, circleVO.getCreate_date());
                // Uses the pic value as the row text when the draft has no title.
                holder.setText(R.id.tv_title, TextUtils.isEmpty(circleVO.getTitle()) ? circleVO.getPic() : circleVO.getTitle());
                holder.setVisible(R.id.iv_select, circleVO.isEdit());
                holder.setImageResource(R.id.iv_select, circleVO.isSelect() ? R.mipmap.trash_s : R.mipmap.trash_uns);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // isEditting is read when the row is tapped, not when it is bound, so a
                        // row bound before a mode switch still follows the current mode.
                        if (isEditting) {
                            circleVO.setSelect(!circleVO.isSelect());
                            notifyItemChanged(position);
                        } else {
                            // Outside edit mode a tap picks the draft: its id goes back as a
                            // string extra named id with RESULT_OK, and the screen closes.
                            Intent intent = new Intent();
                            intent.putExtra("id", "" + circleVO.getId());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }


                    }
                });
            }
        };

        recyclerView.setAdapter(commonAdapter);

    }

    private void initRefreshLayout() {
        refreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mActivity));
        BallPulseFooter ballPulseFooter = new BallPulseFooter(mActivity);
        ballPulseFooter.setAnimatingColor(ContextCompat.getColor(mActivity, R.color.ball_color));
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(1000) closes the header after a fixed one-second delay, whenever
                // the request actually finishes; finishLoadmore below does the same for the
                // footer.
                refreshLayout.finishRefresh(1000);
                reLoadData();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadmore(1000);
                loadMore();
            }
        });
    }

    private void loadMore() {
        loadData(false);
    }

    private void reLoadData() {
        page = 1;
        loadData(true);
    }

    /**
     * isRefresh marks a first-page load: only then is a progress dialog shown, and only then are
     * the old rows replaced by the response instead of appended to.
     */
    private void loadData(final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        // Pages hold 10 rows, and page is sent as the current counter value.
        params.put("pageSize", "10");
        params.put("page", page + "");

        if (isRefresh) {
            ProgressUtils.showProgress(mActivity, "");
        }

        RetrofitUtils.getInstance().getCircleService().getTrashList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<TrashListEntity>() {
                    @Override
                    public void onCompleted() {
                        // The progress dialog is dismissed on completion or on error; for
                        // load-more none was shown.
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(TrashListEntity trashListEntity) {
                        // A non-zero code or missing data counts as failure: the server message is
                        // toasted and page is not advanced, so the next load-more asks for the
                        // same page again.
                        if (trashListEntity.getCode() == 0 && trashListEntity.getData() != null) {
                            if (isRefresh) {
                                // Cleared on response rather than before the request, so old rows
                                // stay visible while loading. It is not cleared on a non-zero code.
                                list.clear();
                            }
                            page++;
                            // This local shadows the field, hence the explicit
                            // TrashListActivity.this.list below; at the empty check further down
                            // the local is out of scope, so list there is the field.
                            List<DongTaiTrashVO> list = trashListEntity.getData();
                            for (DongTaiTrashVO vo : list) {
                                // Rows that arrive while in edit mode get the edit flag at once,
                                // so they show selection icons like the rows already loaded.
                                vo.setEdit(isEditting);
                            }
                            TrashListActivity.this.list.addAll(list);
                        } else {
                            ToastUtils.shortToast(mActivity, trashListEntity.getMessage());
                        }
                        recyclerView.getAdapter().notifyDataSetChanged();

                        // Chooses between the empty view and the list from the total rows now
                        // held, not from the size of this page.
                        if (list.size() == 0) {
                            findViewById(R.id.view_dnodata).setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.view_dnodata).setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    /**
     * Sends the comma-joined ids as a single id parameter and reads the reply as raw JSON instead
     * of a typed entity.
     */
    private void deleteTrash(String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("id", ids);

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().deleteTrash(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("aaa", "loadData出错" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody body) {
                        // Errors from reading the body or parsing the JSON are caught and only
                        // printed, so the user then sees no toast.
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            ToastUtils.shortToast(mActivity, jsonObject.optString("message"));
                            // optInt defaults to -1, so a reply without a code counts as failure;
                            // on code 0 the list is reloaded from page 1 so the deleted rows
                            // disappear.
                            if (jsonObject.optInt("code", -1) == 0) {
                                reLoadData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


}
