/*
 * Runs the screen for writing a circle post of type "动态" (title, rich text, up to 9 images,
 * optional topic, or a forward of an existing post when dongId is set) or of type "话题" (title and
 * brief). Picked images are uploaded at once, and each ImgList entry carries a status: -2 for the
 * add icon, 0 while not yet uploaded, 2 once the server has returned an id. The publish button
 * validates through getPostParams and then sends through doSubmit, doSubmit2 or doSubmit3. The
 * back key and the back icon go through validText, which can save or update a draft. onResume
 * records a red packet count, and after a successful doSubmit, getMissionList(false) compares the
 * new count with it before the screen closes.
 */
package net.galbemex.syy.ui.circle;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.CircleEntity;
import net.galbemex.syy.bean.CircleVO;
import net.galbemex.syy.bean.DongTaiTrashVO;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.bean.TrashEntity;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.EmojiInputFilter;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.ui.record.PhotoviewListActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.DialogUtils;
import net.galbemex.syy.utils.ImageUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.StringUtils;
import net.galbemex.syy.utils.ToastUtils;
import net.galbemex.syy.widget.ClearTextView;
import net.galbemex.syy.widget.PupWndList;
import net.galbemex.syy.widget.wheelview.ChangeDatePopwindow;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.text.translate.NumericEntityUnescaper;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Form state lives in the widgets and in the fields below. The type label, the circle view's tag
 * and ImgList are read again at publish and draft time, not cached.
 */
public class AddCircleActivity extends BaseActivity {

    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    @BindView(R.id.et_info_voice)
    EditText etInfoVoice;
    @BindView(R.id.et_info_huati_title)
    EditText et_info_huati_title;
    @BindView(R.id.et_info_huati)
    EditText et_info_huati;
    @BindView(R.id.et_info_biao_title)
    EditText et_info_biao_title;
    @BindView(R.id.tv_market_type)
    TextView tvMarketType;
    @BindView(R.id.tv_huati_title)
    TextView tv_huati_title;
    @BindView(R.id.huati_clear)
    ImageView huati_clear;
    @BindView(R.id.tv_my_circle)
    TextView tv_my_circle;
    /**
     * Read again from tv_my_circle's tag before each post, draft save and topic pick, so the tag
     * rather than this field is what counts. loadData fills it only while it is still empty.
     */
    private String cid;//圈子id
    /**
     * Non-empty means the post forwards another post: the layout switches to setView(3),
     * publishing goes to doSubmit3, and the id is sent as quoteid or as reproduce_tid in drafts.
     */
    private String dongId;
    /**
     * Topic name shown in tv_huati_title. It is prefixed to the title when posting or saving a
     * draft, and cleared whenever the circle or the post type changes.
     */
    private String HuaTiName = "";
    /**
     * Picker results are matched in onActivityResult by resultCode 1004, not by this request code;
     * draft and topic results are matched by request code together with RESULT_OK.
     */
    private static final int REQUEST_CAMERA_CODE = 0x1101;
    private static final int REQUEST_PATH_CODE1 = 0x1122;
    private static final int REQUEST_TRASH_CODE = 0x1441;
    private static final int REQUEST_HUATI_CODE = 0x1131;
    /**
     * Entries have the form "name|circleId", built in loadData, so splitting on '|' gives the
     * label and the id the popup stores as the view tag.
     */
    private List<String> list_circles = new ArrayList<>();
    /**
     * Bound directly by the grid adapter, so every add, remove or status change here must be
     * followed by notifyDataSetChanged.
     */
    private List<ImageVO> ImgList = new ArrayList<>();
    private RedPacketService mService;
    /**
     * Red packet count fetched on each resume; a later fetch with a smaller count triggers the
     * reward dialog.
     */
    private int mPreNum = 0;
    /**
     * type, title, message and aids are filled by validText and then sent by savaTrash or
     * modifyTrash, so those two calls depend on validText having run first.
     */
    private int type = 1;
    private String title = "";
    private String message = "";
    private String aids = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        // allCircle and allType default to true, which leaves the circle and type pickers enabled
        // unless the caller turns them off.
        cid = getIntent().getStringExtra("id");
        String cidName = getIntent().getStringExtra("cidName");
        boolean allCircle = getIntent().getBooleanExtra("allCircle", true);
        boolean allType = getIntent().getBooleanExtra("allType", true);
        HuaTiName = getIntent().getStringExtra("HuaTiName");
        // A caller that passes a topic name gets the topic label and its clear button shown at
        // once.
        if (!TextUtils.isEmpty(HuaTiName)) {
            findViewById(R.id.tv_huati_title).setVisibility(View.VISIBLE);
            findViewById(R.id.huati_clear).setVisibility(View.VISIBLE);
            tv_huati_title.setText(Html.fromHtml("参与话题<font color='#daa559'>" + HuaTiName + "</font>"));
        }
        textView(R.id.tv_title).setText("编辑");
        textView(R.id.tv_right).setText("发布");
        // The back icon goes through the same draft prompt as the back key instead of closing
        // directly.
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validText();
            }
        });
        // Starts in the full "动态" layout. The forward branch below may switch it to setView(3).
        setView(1);
        tvMarketType.setEnabled(allType);
        tv_my_circle.setEnabled(allCircle);

        if (!allType) {
            tvMarketType.setTextColor(ContextCompat.getColor(mActivity, R.color.text_88));
        }
        if (!allCircle) {
            tv_my_circle.setTextColor(ContextCompat.getColor(mActivity, R.color.text_88));
        }
        // Storing cid as the tag lets getPostParams find it. Without cidName the tag stays unset,
        // and getTag() + "" later yields the string "null", which getPostParams rejects.
        if (!TextUtils.isEmpty(cidName)) {
            tv_my_circle.setText(cidName);
            tv_my_circle.setTag(cid);
        }
        // Must run before anything calls recycleView.getAdapter(), because loadData, initTrash and
        // uploads all notify that adapter.
        initImageList();
        // Circles are fetched only for a signed-in user who may change the circle. Otherwise
        // list_circles stays empty, and tapping the circle view shows a toast instead of a popup.
        if (!TextUtils.isEmpty(App.getInstance().getToken()) && allCircle) {
            loadData();
        }
        dongId = getIntent().getStringExtra("dongId");
        String dongName = getIntent().getStringExtra("dongName");
        // In forward mode the quoted post's title is shown, and tapping it opens that post by its
        // id.
        if (!TextUtils.isEmpty(dongId)) {
            setView(3);
            textView(R.id.tv_z_content).setText(dongName);
            findViewById(R.id.tv_z_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, DongTaiInfoActivity.class).putExtra("id", dongId));
                }
            });
        }
        // Both editors write to the same tv_num counter, so it shows the length of whichever was
        // edited last. showPWLIstT refreshes it when the type changes.
        etInfoVoice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                textView(R.id.tv_num).setText(editable.toString().length() + "/6000");
            }
        });
        et_info_huati.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                textView(R.id.tv_num).setText(editable.toString().length() + "/6000");
            }
        });
        // setFilters replaces the whole filter array, so EmojiInputFilter is the only input filter
        // on each of these four fields.
        etInfoVoice.setFilters(new InputFilter[]{new EmojiInputFilter()});
        et_info_huati.setFilters(new InputFilter[]{new EmojiInputFilter()});
        et_info_huati_title.setFilters(new InputFilter[]{new EmojiInputFilter()});
        et_info_biao_title.setFilters(new InputFilter[]{new EmojiInputFilter()});
    }

    @Override
    protected void onResume() {
        // Every return to this screen, including from the image picker or the draft list,
        // refreshes the baseline count stored in mPreNum.
        super.onResume();
        getMissionList(true);
    }

    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * isPre true only records the baseline count. False is used after a successful post to decide
     * between showing the reward dialog and closing the screen.
     */
    private void getMissionList(final boolean isPre) {
        createService();
        ProgressUtils.showProgress(AddCircleActivity.this, "");
        mService.getMissionList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<MissionListRespBean>() {
            @Override
            public void onCompleted() {
                ProgressUtils.disShowProgress();

            }

            @Override
            public void onError(Throwable e) {
                ProgressUtils.disShowProgress();
                // A failed fetch after posting still closes the screen. A failed baseline fetch
                // leaves mPreNum as it was.
                if (!isPre) {
                    AddCircleActivity.this.onBackPressed();
                }
            }

            @Override
            public void onNext(final MissionListRespBean missionListRespBean) {
                if (isPre) {
                    mPreNum = missionListRespBean.getRedPackNum();

                } else {
                    // The dialog appears only when the count fetched after posting is lower than
                    // the one stored on resume. An equal or higher count shows nothing. The screen
                    // closes after this check, or when the dialog is closed.
                    if (mPreNum > missionListRespBean.getRedPackNum()) {
                        Dialog dialog = DialogUtils.getRedPacketDialog(AddCircleActivity.this, "发布帖子");
                        // Closing the dialog in any way closes the screen, so the user always
                        // leaves after a successful post.
                        dialog.setOnDismissListener(d -> AddCircleActivity.this.onBackPressed());
                        dialog.show();
                    } else {
                        AddCircleActivity.this.onBackPressed();
                    }
                }
            }
        });
    }

    /**
     * Runs on back. It captures the current type's title and message into fields, collects
     * uploaded image ids, and then leaves directly or offers to save a draft.
     */
    private void validText() {
        String tag = tvMarketType.getText().toString();
        // The type follows the label text: anything containing "动态" is type 1, everything else
        // type 2, matching the "type" value sent with drafts.
        type = 1;
        if (tag.contains("动态")) {
            type = 1;
            title = et_info_biao_title.getText().toString();
            message = etInfoVoice.getText().toString();
        } else {
            type = 2;
            title = et_info_huati_title.getText().toString();
            message = et_info_huati.getText().toString();
        }
        List<ImageVO> list = new ArrayList<>();
        StringBuffer aids = new StringBuffer();
        // A status 0 image gets its upload started, and the method returns after the loop, so the
        // user must press back again once uploads finish. Example: [icon(-2), A(2, id 11), B(2, id
        // 12)] builds ",11,12", which becomes "11,12".
        for (ImageVO bean : ImgList) {
            if (bean.getStatus() == 0) {
                list.add(bean);
                uploadImg(bean);
            } else if (bean.getStatus() == 2) {
                aids.append("," + bean.getId());
            }
        }
        if (list.size() > 0) {
            ToastUtils.shortToast(mActivity, "还有未上传的图片，正在上传...请稍后");
            return;
        }
        this.aids = TextUtils.isEmpty(aids.toString()) ? "" : aids.toString().substring(1);
        // With nothing typed and no uploaded images, the screen closes without a prompt.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message) && TextUtils.isEmpty(this.aids)) {
            onBackPressed();
        } else {
            AlertUtils.alert(mActivity, "温馨提示", "内容将丢失，是否保存为草稿后退出", "存草稿", "直接退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A draft loaded from the list is updated in place. Otherwise a new draft is
                    // created.
                    if (dongTaiTrashVO != null) {
                        modifyTrash();
                    } else {
                        savaTrash();
                    }
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onBackPressed();
                }
            });

        }

    }

    /**
     * Validates the form and builds the request map. Each failure shows a toast and returns null,
     * and every caller treats null as "stop". The publish button calls it once as a precheck, and
     * each submit method calls it again.
     */
    private Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<String, String>();
        String tag = tvMarketType.getText().toString();
        // getTag() + "" turns a missing tag into "null", which is why that string is rejected
        // along with the empty one.
        cid = tv_my_circle.getTag() + "";
        if (TextUtils.isEmpty(cid) || "null".equals(cid)) {
            ToastUtils.shortToast(mActivity, "请选择发布的圈子");
            return null;
        }
        if (tag.contains("动态")) {
            String content = etInfoVoice.getText().toString();
            String title = et_info_biao_title.getText().toString();
            // The title is required only outside forward mode, because setView(3) hides the title
            // field.
            if (TextUtils.isEmpty(dongId) && TextUtils.isEmpty(title)) {
                ToastUtils.shortToast(mActivity, "标题不能为空！");
                return null;
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtils.shortToast(mActivity, "内容不能为空！");
                return null;
            }
            if (TextUtils.isEmpty(HuaTiName)) {
                try {
                    // Html.toHtml turns the styled text into HTML and writes non-ASCII characters
                    // as numeric entities; only those numeric entities are turned back into
                    // characters before sending, so typed markup stays escaped. The dir attribute
                    // and line breaks are stripped from the markup.
                    String message = Html.toHtml(etInfoVoice.getText()).replace(" dir=\"ltr\"", "").replace("\n", "");
                    params.put("message", new NumericEntityUnescaper().translate(message));//富文本内容
                    LogUtils.error("ggg", StringEscapeUtils.unescapeHtml4(message));//富文本内容
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without a topic the title is sent as typed.
                params.put("title", title);//标题
            } else {
                try {
                    String message = Html.toHtml(etInfoVoice.getText()).replace(" dir=\"ltr\"", "").replace("\n", "");
                    params.put("message", new NumericEntityUnescaper().translate(message));//富文本内容
                    LogUtils.error("ggg", StringEscapeUtils.unescapeHtml4(message));//富文本内容
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With a topic the title becomes topic, space, title. Example: HuaTiName "#abc#"
                // and title "t" give "#abc# t".
                params.put("title", HuaTiName + " " + title);//标题
            }

            // A forward sends the quoted post as quoteid and the circle as circle_id. A new post
            // sends the circle as cid.
            if (!TextUtils.isEmpty(dongId)) {
                params.put("quoteid", dongId + "");
                params.put("circle_id", cid + "");
            } else {
                params.put("cid", cid + "");
            }
        } else {
            // "话题" posts need only a title; the brief may be empty and has every '#' removed
            // before sending.
            String content = et_info_huati.getText().toString();
            String huaTiTitle = et_info_huati_title.getText().toString();
            if (TextUtils.isEmpty(huaTiTitle)) {
                ToastUtils.shortToast(mActivity, "标题不能为空！");
                return null;
            }
            params.put("title", huaTiTitle);//标题
            params.put("brief", content.replace("#", ""));
            params.put("cid", cid + "");
        }
        return params;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            validText();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick({R.id.tv_right, R.id.iv_add, R.id.tv_my_circle, R.id.tv_market_type, R.id.iv_trash, R.id.huati_clear, R.id.iv_huati})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // Precheck only: the map is rebuilt inside the chosen submit method.
                if (getPostParams() == null) {
                    return;
                }
                // "话题" goes to doSubmit2, a forward goes to doSubmit3 without images (its layout
                // hides them), and any other post waits for pending uploads before doSubmit.
                if (tvMarketType.getText().toString().contains("话题")) {
                    doSubmit2(false);
                } else {
                    if (!TextUtils.isEmpty(dongId)) {
                        doSubmit3(false);
                    } else {
                        // Same image pass as in validText: pending uploads are started and block
                        // the submit, and uploaded ids are joined with commas for the aids
                        // parameter.
                        List<ImageVO> list = new ArrayList<>();
                        StringBuffer aids = new StringBuffer();
                        for (ImageVO bean : ImgList) {
                            if (bean.getStatus() == 0) {
                                list.add(bean);
                                uploadImg(bean);
                            } else if (bean.getStatus() == 2) {
                                aids.append("," + bean.getId());
                            }
                        }
                        if (list.size() > 0) {
                            ToastUtils.shortToast(mActivity, "还有未上传的图片，正在上传...请稍后");
                            return;
                        }
                        doSubmit(TextUtils.isEmpty(aids.toString()) ? "" : aids.toString().substring(1), false);
                    }

                }
                break;
            // Example of the limit: ImgList of 10 entries (add icon plus 9 images) gives 9 - 9 =
            // 0, so the picker is refused.
            case R.id.iv_add:
                String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!PermissionCheckUtil.checkPermissions(mActivity, perms)) {
                    PermissionCheckUtil.requestPermissions(mActivity, perms, "相机和存储权限");
                    return;
                }
                // The add icon is subtracted from ImgList.size() here as well.
                if (9 - (ImgList.size() - 1) <= 0) {
                    ToastUtils.longToast(mActivity, "限制最多上传9张图片");
                    return;
                }
                // Cropping is turned off on the shared ImagePicker instance before each pick. The
                // chosen images come back through onActivityResult under resultCode 1004.
                ImagePicker.getInstance().setCrop(false);
                Intent intent2 = new Intent(mActivity, ImageGridActivity.class);
                intent2.putExtra("TAKE", false);
                startActivityForResult(intent2, REQUEST_CAMERA_CODE);
                break;
            case R.id.tv_my_circle:
                // Circles exist only after loadData has filled list_circles.
                if (list_circles.size() == 0) {
                    ToastUtils.shortToast(mActivity, "请先加入圈子");
                    return;
                }
                showPWLIstTc(mActivity, view, list_circles);
                break;
            case R.id.tv_market_type:
                // Each entry is "label|tag". Position 0 maps to setView(1) and position 1 to
                // setView(2) in showPWLIstT.
                List<String> list = Arrays.asList("动态|1", "话题|2");
                showPWLIstT(mActivity, view, list);
                break;
            case R.id.huati_clear:
                // Clearing the topic resets both the name used in titles and the label, and hides
                // the label and its clear button.
                HuaTiName = "";
                tv_huati_title.setText("参与话题");
                huati_clear.setVisibility(View.GONE);
                tv_huati_title.setVisibility(View.GONE);
                break;
            case R.id.iv_trash:
                // TrashListActivity returns the chosen draft's id, which onActivityResult passes
                // to getTrashDetail.
                startActivityForResult(new Intent(mActivity, TrashListActivity.class), REQUEST_TRASH_CODE);
                break;
            case R.id.iv_huati:
                String cidName = tv_my_circle.getText().toString();
                // Topics are picked per circle: the circle id from the tag is handed to
                // HuaTiSelectActivity, and the name check makes sure a circle is shown first.
                cid = tv_my_circle.getTag() + "";
                if (TextUtils.isEmpty(cidName)) {
                    ToastUtils.shortToast(mActivity, "请先选择发布的圈子");
                    return;
                }
                startActivityForResult(new Intent(mActivity, HuaTiSelectActivity.class).putExtra("id", cid), REQUEST_HUATI_CODE);
                break;
        }
    }

    /**
     * 选择圈子
     */
    public PopupWindow showPWLIstTc(final Context context, final View v, final List<String> list) {
        // Returns null with a toast for a missing or empty list. Otherwise it shows a full-screen
        // popup anchored to the bottom of the root view and returns it.
        if (list == null || list.size() == 0) {
            ToastUtils.shortToast(context, "显示列表不能为空");
            return null;
        }

        final PupWndList mPwndList = new PupWndList(context, list);
        final PopupWindow popWnd = new PopupWindow(mPwndList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWnd.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);

        mPwndList.setPopWndListListener(new PopWndListListener() {
            @Override
            public void Cancel() {
                popWnd.dismiss();
            }

            @Override
            public void SelectSingle(int position) {
                // The pipe is escaped because String.split takes a regex, where a bare '|' would
                // match the empty string.
                String[] typeName = list.get(position).split("\\|");
                ((TextView) v).setText(typeName[0]);
                // The chosen circle's id goes into the view tag, which getPostParams and the draft
                // calls read back. An entry without '|' gets its 1-based position instead.
                v.setTag(typeName.length > 1 ? typeName[1] : (position + 1));
                // The topic was chosen for the previous circle, since HuaTiSelectActivity is
                // opened with the circle id, so it is dropped along with its label.
                HuaTiName = "";
                huati_clear.setVisibility(View.GONE);
                tv_huati_title.setText("参与话题");
                findViewById(R.id.tv_huati_title).setVisibility(View.GONE);
            }
        });
        return popWnd;
    }

    /**
     * 选择发布类型
     */
    public void showPWLIstT(final Context context, final View v, final List<String> list) {
        // Same popup setup as showPWLIstTc but without the empty-list guard; its only caller
        // passes a fixed two-entry list.
        final PupWndList mPwndList = new PupWndList(context, list);
        final PopupWindow popWnd = new PopupWindow(mPwndList, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        popWnd.setBackgroundDrawable(new BitmapDrawable());
        popWnd.setOutsideTouchable(true);
        popWnd.setFocusable(true);
        popWnd.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popWnd.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);

        mPwndList.setPopWndListListener(new PopWndListListener() {
            @Override
            public void Cancel() {
                popWnd.dismiss();
            }

            @Override
            public void SelectSingle(int position) {
                String[] typeName = list.get(position).split("\\|");
                ((TextView) v).setText(typeName[0]);
                // Stores "1" or "2" as the tag, matching what setView writes for the same type.
                v.setTag(typeName.length > 1 ? typeName[1] : (position + 1));
                // Switching type drops the topic before setView runs, so setView(1) hides the
                // topic label.
                HuaTiName = "";
                setView(position + 1);
                // The shared counter is refreshed from the editor of the type now shown.
                if (position + 1 == 1) {
                    tv_huati_title.setText("参与话题");
                    textView(R.id.tv_num).setText(etInfoVoice.getText().toString().length() + "/6000");
                } else {
                    tv_huati_title.setText("参与话题");
                    textView(R.id.tv_num).setText(et_info_huati.getText().toString().length() + "/6000");
                }
            }
        });
    }

    //日期
    public static ChangeDatePopwindow showData(final Context context, final View v) {
        // The view must be a ClearTextView or the cast throws. The picked date is written as
        // year-month-day, with month and day passed through StringUtils.getZero.
        final ClearTextView tv_fu = (ClearTextView) v;
        ChangeDatePopwindow popwindow = new ChangeDatePopwindow(context);
        popwindow.showAtLocation(v.getRootView(), Gravity.BOTTOM, 0, 0);
        popwindow.setBirthdayListener(new ChangeDatePopwindow.OnBirthListener() {
            @Override
            public void onClick(String year, String month, String day) {
                tv_fu.setTextClearable(year + "-" + StringUtils.getZero(month) + "-" + StringUtils.getZero(day));
            }
        });
        return popwindow;
    }

    /**
     * 发布动态
     */
    private void doSubmit(String aids, boolean isSave) {
        // aids is a comma-joined list of uploaded image ids, or empty. isSave false shows a
        // progress dialog that the subscriber's completion or error dismisses.
        Map<String, String> params = getPostParams();
        if (params == null) {
            return;
        }
        if (!isSave) {
            ProgressUtils.showProgress(mActivity, "提交中...");
        }
        // The aids key is left out entirely when no image was uploaded.
        if (!TextUtils.isEmpty(aids)) {
            params.put("aids", aids);
        }
        RetrofitUtils.getInstance().getCircleService().addCircleDongTai(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "getBaseMessage" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        // Status 0 means success. Any other status shows the server's detail text
                        // in an alert and keeps the screen open for another try.
                        if (baseEntity.getStatus() == 0) {
                            // Closing the screen is left to getMissionList(false), which may first
                            // show the reward dialog.
                            getMissionList(false);
                            if (dongTaiTrashVO != null) {
                                // A draft that has been published is removed from the server.
                                deleteTrash();
                            }
                            ToastUtils.longToast(mActivity, baseEntity.getDetail());
                        } else {
                            AlertUtils.alertConfirm(mActivity, baseEntity.getDetail(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    //帖子转发
    private void doSubmit3(boolean isSave) {
        // Forwards an existing post, using the quoteid and circle_id built by getPostParams.
        // Unlike doSubmit, success closes the screen directly, without the red packet check.
        Map<String, String> params = getPostParams();
        if (params == null) {
            return;
        }
        if (!isSave) {
            ProgressUtils.showProgress(mActivity, "提交中...");
        }
        RetrofitUtils.getInstance().getCircleService().zhuanCircleHuaTi(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "getBaseMessage" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.getStatus() == 0) {
                            if (dongTaiTrashVO != null) {
                                deleteTrash();
                            }
                            ToastUtils.longToast(mActivity, baseEntity.getDetail());
                            AddCircleActivity.this.onBackPressed();
                        } else {
                            AlertUtils.alertConfirm(mActivity, baseEntity.getDetail(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 话题
     *
     * @param isSave
     */
    private void doSubmit2(boolean isSave) {
        // Publishes a "话题" post with title, brief and cid. Success removes a loaded draft and
        // closes the screen directly.
        Map<String, String> params = getPostParams();
        if (params == null) {
            return;
        }
        if (!isSave) {
            ProgressUtils.showProgress(mActivity, "提交中...");
        }
        RetrofitUtils.getInstance().getCircleService().addCircleHuaTi(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "getBaseMessage" + e.getMessage());
                    }

                    @Override
                    public void onNext(BaseEntity baseEntity) {
                        if (baseEntity.getStatus() == 0) {
                            if (dongTaiTrashVO != null) {
                                deleteTrash();
                            }
                            ToastUtils.longToast(mActivity, baseEntity.getDetail());
                            AddCircleActivity.this.onBackPressed();
                        } else {
                            AlertUtils.alertConfirm(mActivity, baseEntity.getDetail(), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    }
                });
    }

    private void initImageList() {
        // Index 0 of ImgList stays the add icon with status -2. The 9-image checks subtract this
        // entry from ImgList.size().
        ImageVO bean = new ImageVO("增加图标", -2);
        ImgList.add(bean);
        // Four images per row. Nested scrolling is off so the grid scrolls with its parent layout.
        recycleView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        recycleView.setNestedScrollingEnabled(false);
        CommonAdapter adapter = new CommonAdapter<ImageVO>(mActivity, R.layout.item_imageview, ImgList) {
            @Override
            protected void convert(ViewHolder holder, final ImageVO imageVO, final int position) {
                // The add icon shows a fixed image, statuses 1 and 2 load the server thumbnail,
                // and anything else loads the local file at 80x80.
                if (imageVO.getStatus() == -2) {
                    holder.setImageResource(R.id.iv, R.mipmap.icon_addpic_unfocused);
                } else if (imageVO.getStatus() == 1 || imageVO.getStatus() == 2) {
                    ImageUtils.getInstance().displayImage(imageVO.getWebpath(), mActivity, (ImageView) holder.getView(R.id.iv), R.mipmap.mis_default_error, R.mipmap.mis_default_error);
                } else {
                    ImageUtils.getInstance().displayImage(mActivity, new File(imageVO.getPath()), (ImageView) holder.getView(R.id.iv), 80, 80);
                }
                // Only status 0 and 2 entries show the delete badge, so the add icon can never be
                // removed.
                holder.setVisible(R.id.iv_false, ((imageVO.getStatus() == 0 || imageVO.getStatus() == 2)));
                holder.getView(R.id.iv_false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is removed by object identity. The server is asked to delete
                        // only entries that already have an id, that is, finished uploads.
                        ImgList.remove(imageVO);
                        recycleView.getAdapter().notifyDataSetChanged();
                        if (!TextUtils.isEmpty(imageVO.getId())) {
                            deleteImg(imageVO.getId());
                        }
                    }
                });
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the add icon goes through the same permission and 9-image checks
                        // as the iv_add button.
                        if (imageVO.getStatus() == -2) {
                            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            if (!PermissionCheckUtil.checkPermissions(mActivity, perms)) {
                                PermissionCheckUtil.requestPermissions(mActivity, perms, "相机和存储权限");
                                return;
                            }
                            if (9 - (ImgList.size() - 1) <= 0) {
                                ToastUtils.longToast(mActivity, "限制最多上传9张图片");
                                return;
                            }
                            ImagePicker.getInstance().setCrop(false);
                            Intent intent2 = new Intent(mActivity, ImageGridActivity.class);
                            intent2.putExtra("TAKE", false);
                            startActivityForResult(intent2, REQUEST_CAMERA_CODE);
                        } else {
                            // The preview list keeps statuses 0, 1, 2 and 7, which leaves out the
                            // add icon.
                            List<ImageVO> pathList = new ArrayList<>();
                            if (ImgList.size() > 0) {
                                for (ImageVO bean : ImgList) {
                                    if (bean.getStatus() == 0 || bean.getStatus() == 2 || bean.getStatus() == 1 || bean.getStatus() == 7) {
                                        pathList.add(bean);
                                    }
                                }
                                // the add icon occupies the first slot
                                startActivityForResult(new Intent(mActivity, PhotoviewListActivity.class).putExtra("paths", (Serializable) pathList)
                                        .putExtra("isHavaDelete", false)
                                        .putExtra("position", position - 1), REQUEST_PATH_CODE1);
                            }
                        }
                    }
                });
            }
        };
        recycleView.setAdapter(adapter);
    }

    /**
     * Deletes an uploaded image on the server by id. The result and any error are ignored, and the
     * grid has already dropped the entry.
     */
    private void deleteImg(String imgId) {

        RetrofitUtils.getInstance().getCommonService().deleteImg(imgId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });

    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen draft is fetched by id and then fills the form through initTrash.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TRASH_CODE) {
            if (data != null) {
                getTrashDetail(data.getStringExtra("id"));
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_HUATI_CODE) {
            if (data != null) {
                // The chosen topic name replaces any earlier one and shows the label and its clear
                // button.
                HuaTiName = data.getStringExtra("name");
                tv_huati_title.setText(Html.fromHtml("参与话题<font color='#daa559'>" + HuaTiName + "</font>"));
                findViewById(R.id.tv_huati_title).setVisibility(View.VISIBLE);
                huati_clear.setVisibility(View.VISIBLE);
            }
        } else if (resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    for (ImageItem item : images) {
                        ImageVO vo = new ImageVO(item.path, 0);
                        ImgList.add(vo);
                        recycleView.getAdapter().notifyDataSetChanged();
                        uploadImg(vo);
                    }
                }
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_add_circle;
    }

    /**
     * Non-null once a draft has been loaded. It makes the save button update that draft, makes a
     * successful publish delete it, and lets setView(1) check its topics.
     */
    private DongTaiTrashVO dongTaiTrashVO;

    /**
     * Fills the form from the loaded draft, replacing any images already picked.
     */
    private void initTrash() {
        if (dongTaiTrashVO != null) {
            // Images already in the grid are dropped; index 0 stays the add icon.
            ImgList.subList(1, ImgList.size()).clear();
            recycleView.getAdapter().notifyDataSetChanged();
            if (dongTaiTrashVO.getType() == 1) {
                if (dongTaiTrashVO.getTopics() != null && dongTaiTrashVO.getTopics().size() > 0) {
                    // The topic is wrapped in '#' and removed from the saved title, reversing the
                    // HuaTiName + title concatenation of the draft calls. Example: title
                    // "#abc#hello" with topic "abc" gives HuaTiName "#abc#" and title "hello".
                    HuaTiName = "#" + dongTaiTrashVO.getTopics().get(0).getName() + "#";
                    tv_huati_title.setText(Html.fromHtml("参与话题<font color='#daa559'>" + HuaTiName + "</font>"));
                } else {
                    HuaTiName = "";
                }
                et_info_biao_title.setText(dongTaiTrashVO.getTitle().replace(HuaTiName, ""));
                etInfoVoice.setText(dongTaiTrashVO.getMessage());
                // Ids and picture URLs are paired by index, so mainpic_aid must hold at least as
                // many ids as mainpic has URLs. Each picture becomes a status 2 entry and is
                // counted in aids without another upload.
                if (!TextUtils.isEmpty(dongTaiTrashVO.getMainpic_aid())) {
                    String[] ids = dongTaiTrashVO.getMainpic_aid().split(",");
                    List<String> mainpic = dongTaiTrashVO.getMainpic();
                    for (int i = 0; i < mainpic.size(); i++) {
                        ImageVO vo = new ImageVO(mainpic.get(i), 2);
                        vo.setWebpath(mainpic.get(i));
                        vo.setWebpathL(mainpic.get(i));
                        vo.setId(ids[i]);
                        ImgList.add(vo);
                        recycleView.getAdapter().notifyDataSetChanged();
                    }
                }
                // A draft of a forward restores the quoted post's title, its id in dongId and the
                // tap handler that opens it.
                if (dongTaiTrashVO.getReproduce() != null && !TextUtils.isEmpty(dongTaiTrashVO.getReproduce().getTitle())) {
                    textView(R.id.tv_z_content).setText(dongTaiTrashVO.getReproduce().getTitle());
                    dongId = dongTaiTrashVO.getReproduce().getTid() + "";
                    findViewById(R.id.tv_z_content).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(mActivity, DongTaiInfoActivity.class).putExtra("id", dongId));
                        }
                    });
                }

            } else {
                et_info_huati_title.setText(dongTaiTrashVO.getTitle());
                et_info_huati.setText(dongTaiTrashVO.getMessage());
            }
            // The draft's circle replaces the shown one only when it has a name, keeping the tag
            // in step with the label.
            if (!TextUtils.isEmpty(dongTaiTrashVO.getCircle_name())) {
                tv_my_circle.setText(dongTaiTrashVO.getCircle_name());
                tv_my_circle.setTag(dongTaiTrashVO.getCircle_id() + "");
            }
            // Type 1 drafts get the full "动态" layout, or the forward layout when dongId is set;
            // other types get the "话题" layout.
            if (dongTaiTrashVO.getType() == 1) {
                setView(1);
                if (!TextUtils.isEmpty(dongId)) {
                    setView(3);
                }
            } else {
                setView(2);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Uploads one local image and, on success, turns its entry into status 2 with the server's id
     * and URLs, which is what validText and the publish button wait for.
     */
    private void uploadImg(ImageVO bean) {
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        File file = new File(bean.getPath());
        Long mb = file.length();
        // The size is counted in whole megabytes by integer division: 5,242,880 bytes gives 5 and
        // passes, 6,291,456 bytes gives 6 and is refused.
        int value = mb.intValue() / 1024 / 1024;
        Log.e("zzz", "value = " + value);
        if (value > 5) {
            ToastUtils.shortToast(mActivity, "图片大小超过限制，暂不支持上传");
            // A refused image is removed from the grid instead of being kept as pending.
            ImgList.remove(bean);
            recycleView.getAdapter().notifyDataSetChanged();
            return;
        }
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The form part is named after the file and carries the file's own name.
        builder.addFormDataPart(file.getName(), file.getName(), fileBody);
        List<MultipartBody.Part> parts = builder.build().parts();

        // Each upload shows the progress dialog, and its own completion or error dismisses it.
        ProgressUtils.showProgress(mActivity, "上传中...");

        // subscribeOn takes effect wherever it stands in the chain, so the request runs on the io
        // scheduler and the callbacks run on the main thread.
        RetrofitUtils.getInstance().getCommonService().uploadImg(parts).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("wlb", "图片" + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            String string = responseBody.string();
                            JSONObject jsonObject = new JSONObject(string);
                            int code = jsonObject.optInt("code");
                            if (code == 0) {
                                String small_photo = jsonObject.getJSONObject("data").optString("small_photo");
                                String photo = jsonObject.getJSONObject("data").optString("photo");
                                int aid = jsonObject.getJSONObject("data").optInt("aid", -1);
                                if (aid != -1) {
                                    bean.setWebpath(small_photo);
                                    bean.setWebpathL(photo);
                                    bean.setStatus(2);
                                    bean.setId(aid + "");
                                    recycleView.getAdapter().notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    private void loadData() {
        // Asks for up to 100 of the user's circles in one page.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "100");
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().getMyCircleList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CircleEntity>() {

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
                    public void onNext(CircleEntity circleEntity) {
                        if (circleEntity.getCode() == 0 && circleEntity.getData() != null) {
                            for (CircleVO vo : circleEntity.getData()) {
                                // Any '|' is removed from the name so that the later split yields
                                // exactly label and id. Example: name "A|B" with id 7 becomes
                                // "AB|7".
                                list_circles.add(vo.getName().replace("|", "") + "|" + vo.getCircle_id());
                            }
                        }
                        // The first circle is preselected only when no circle id came with the
                        // intent.
                        if (list_circles.size() > 0 && TextUtils.isEmpty(cid)) {
                            String[] typeName = list_circles.get(0).split("\\|");
                            tv_my_circle.setText(typeName[0]);
                            tv_my_circle.setTag(typeName[1]);
                            cid = typeName[1];
                        }
                    }
                }

                );
    }

    //保存草稿
    private void savaTrash() {
        // Sends the fields captured by validText. With a topic, the title is saved as topic plus
        // title without a separator, which is the form initTrash splits again.
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        if (!TextUtils.isEmpty(HuaTiName)) {
            title = HuaTiName + title;
        }
        params.put("title", "" + title);
        params.put("message", "" + message);
        // aids is sent even when empty, as the empty string set by validText.
        params.put("aids", "" + aids);
        String cidName = tv_my_circle.getText().toString();
        cid = tv_my_circle.getTag() + "";
        // The circle id is sent only while a circle name is shown.
        if (!TextUtils.isEmpty(cidName)) {
            params.put("circle_id", "" + cid);
        }
        if (!TextUtils.isEmpty(dongId)) {
            params.put("reproduce_tid", "" + dongId);
        }

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().saveTrash(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrashEntity>() {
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
                    public void onNext(TrashEntity trashEntity) {
                        ToastUtils.shortToast(mActivity, trashEntity.getMessage());
                        // The server message is always shown, and the screen closes only on code
                        // 0.
                        if (trashEntity.getCode() == 0) {
                            onBackPressed();
                        }
                    }
                });
    }


    //移除草稿
    private void deleteTrash() {
        // Removes the loaded draft by its id once its post has been published. The response is
        // ignored.
        if (dongTaiTrashVO == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("id", "" + dongTaiTrashVO.getId());

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().deleteTrash(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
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
                    public void onNext(ResponseBody trashEntity) {

                    }
                });
    }


    //修改草稿
    private void modifyTrash() {
        // Builds the same parameters as savaTrash plus the draft id, so the server updates the
        // existing draft instead of creating a new one.
        Map<String, String> params = new HashMap<>();
        params.put("type", "" + type);
        if (!TextUtils.isEmpty(HuaTiName)) {
            title = HuaTiName + title;
        }
        params.put("title", "" + title);
        params.put("message", "" + message);
        params.put("aids", "" + aids);
        String cidName = tv_my_circle.getText().toString();
        cid = tv_my_circle.getTag() + "";
        if (!TextUtils.isEmpty(cidName)) {
            params.put("circle_id", "" + cid);
        }
        if (dongTaiTrashVO == null) {
            return;
        }
        params.put("id", "" + dongTaiTrashVO.getId());
        if (!TextUtils.isEmpty(dongId)) {
            params.put("reproduce_tid", "" + dongId);
        }
        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().modifyTrash(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseBody>() {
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
                    public void onNext(ResponseBody trashEntity) {
                        // The raw JSON body is parsed here: its message is always shown, and the
                        // screen closes only when code is 0, with a missing code read as -1.
                        try {
                            String string = trashEntity.string();
                            JSONObject object = new JSONObject(string);
                            ToastUtils.shortToast(mActivity, object.optString("message"));
                            if (object.optInt("code", -1) == 0) {
                                onBackPressed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //获取某个草稿详情
    private void getTrashDetail(String id) {
        // An empty id is ignored without a request.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("id", "" + id);

        ProgressUtils.showProgress(mActivity, "");
        RetrofitUtils.getInstance().getCircleService().getTrashDetail(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TrashEntity>() {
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
                    public void onNext(TrashEntity trashEntity) {
                        // Code 0 stores the draft and fills the form. Any other code only shows
                        // the server message.
                        if (trashEntity.getCode() == 0) {//找到
                            dongTaiTrashVO = trashEntity.getData();
                            initTrash();
                        } else {
                            ToastUtils.shortToast(mActivity, trashEntity.getMessage());
                        }

                    }
                });
    }

    /**
     * 1 is the full "动态" layout, 2 the "话题" layout, and 3 the forward layout, which is labelled
     * "动态" but hides the title, image and topic controls.
     */
    private void setView(int position) {
        switch (position) {
            case 1:
                tvMarketType.setText("动态");
                tvMarketType.setTag("1");
                // The HuaTiName check further down sets the same label again, so in the end it
                // shows exactly when HuaTiName is non-empty.
                if (dongTaiTrashVO != null && dongTaiTrashVO.getTopics() != null && dongTaiTrashVO.getTopics().size() > 0) {
                    findViewById(R.id.tv_huati_title).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_huati_title).setVisibility(View.GONE);
                }
                findViewById(R.id.ll_huati).setVisibility(View.GONE);
                findViewById(R.id.ll_dongtai).setVisibility(View.VISIBLE);
                findViewById(R.id.et_info_biao_title).setVisibility(View.VISIBLE);
                findViewById(R.id.rl_z).setVisibility(View.VISIBLE);
                // Case 1 leaves tv_z_content as it is; only cases 2 and 3 set its visibility.
                findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
                findViewById(R.id.line_l).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_huati).setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(HuaTiName)) {
                    findViewById(R.id.huati_clear).setVisibility(View.GONE);
                    findViewById(R.id.tv_huati_title).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.tv_huati_title).setVisibility(View.VISIBLE);
                    findViewById(R.id.huati_clear).setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                tvMarketType.setText("话题");
                tvMarketType.setTag("2");
                findViewById(R.id.ll_huati).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_dongtai).setVisibility(View.GONE);
                // The "话题" layout hides image adding, the quoted post and the topic controls,
                // matching getPostParams, which sends no images or topic for this type.
                findViewById(R.id.iv_add).setVisibility(View.GONE);
                findViewById(R.id.tv_z_content).setVisibility(View.GONE);
                findViewById(R.id.iv_huati).setVisibility(View.GONE);
                findViewById(R.id.tv_huati_title).setVisibility(View.GONE);
                findViewById(R.id.huati_clear).setVisibility(View.GONE);
                break;
            case 3:
                tvMarketType.setText("动态");
                tvMarketType.setTag("1");
                findViewById(R.id.ll_huati).setVisibility(View.GONE);
                findViewById(R.id.ll_dongtai).setVisibility(View.VISIBLE);
                // Hiding the title field here is why getPostParams skips the title check when
                // dongId is set.
                findViewById(R.id.et_info_biao_title).setVisibility(View.GONE);
                findViewById(R.id.rl_z).setVisibility(View.GONE);
                findViewById(R.id.iv_add).setVisibility(View.GONE);
                findViewById(R.id.line_l).setVisibility(View.GONE);
                findViewById(R.id.tv_z_content).setVisibility(View.VISIBLE);
                findViewById(R.id.iv_huati).setVisibility(View.GONE);
                findViewById(R.id.tv_huati_title).setVisibility(View.GONE);
                findViewById(R.id.huati_clear).setVisibility(View.GONE);
                break;
        }
    }
}
