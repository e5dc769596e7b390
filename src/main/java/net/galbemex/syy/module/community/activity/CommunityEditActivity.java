/*
 * Builds a post-creation screen whose title, hints and visible sections are set by a type passed
 * in the launch Intent. Each photo picked is added to ImgList and uploaded right away; ImgList
 * also backs the RecyclerView grid, with an add tile at index 0. Status codes on each ImageVO
 * carry the state: -2 marks the add tile, 0 a local file not yet uploaded, and 2 a file the server
 * accepted and gave an id. Publishing first checks the text fields, then either restarts pending
 * uploads and stops, or joins the uploaded ids and hands the form to the presenter endpoint chosen
 * by mType. submitSuccess is the callback for the presenter's reply.
 */
package net.galbemex.syy.module.community.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.gminibird.mvp.base.LwBaseActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galbemex.syy.R;
import net.galbemex.syy.bean.ImageVO;
import net.galbemex.syy.bean.MissionListRespBean;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.EmojiInputFilter;
import net.galbemex.syy.module.community.bean.GenericBaseBean;
import net.galbemex.syy.module.community.presenter.CommunityEditPresenter;
import net.galbemex.syy.ui.record.PhotoviewListActivity;
import net.galbemex.syy.utils.AlertUtils;
import net.galbemex.syy.utils.DialogUtils;
import net.galbemex.syy.utils.ImageUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.ToastUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommunityEditActivity extends LwBaseActivity<CommunityEditPresenter> {


    /**
     * Starts this screen with the form type (one of the TYPE_ constants) and the community id as
     * extras; initView reads both back under the same keys.
     */
    public static void toCommunityEditActivity(Context context, int type, int cid) {
        Intent intent = new Intent(context, CommunityEditActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }


    /**
     * Values for mType; setType uses them to shape the layout and doSubmit uses them to pick the
     * presenter endpoint.
     */
    public static final int TYPE_CREATE_SECRET = 1;
    public static final int TYPE_CREATE_COMMUNITY = 2;
    public static final int TYPE_CREATE_MESSAGE = 3;

    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_edit_title)
    EditText etEditTitle;
    @BindView(R.id.tv_edit_detail)
    TextView tvEditDetail;
    @BindView(R.id.et_edit_detail)
    EditText etEditDetail;
    @BindView(R.id.tv_upload_logo)
    TextView tvUploadLogo;
    @BindView(R.id.rlv_edit_photo)
    RecyclerView rlvEditPhoto;
    @BindView(R.id.cb_real_name)
    CheckBox cbRealName;
    @BindView(R.id.cb_anonymous)
    CheckBox cbAnonymous;
    @BindView(R.id.ll_part_bottom)
    LinearLayout llPartBottom;


    private static final int REQUEST_CAMERA_CODE = 0x1101;//图像请求代码
    private static final int REQUEST_HUATI_CODE = 0x1131;

    private static final int REQUEST_PATH_CODE1 = 0x1122;
    private static final int REQUEST_TRASH_CODE = 0x1441;
    /**
     * Red packet count stored by getMissionList(true); a later getMissionList(false) compares
     * against it and stays at 0 until a call with true sets it.
     */
    private int mPreNum = 0;
    private int mType;
    private Activity mActivity = CommunityEditActivity.this;

    /**
     * Shared by the adapter and the upload logic, so every add or remove must be followed by
     * notifyDataSetChanged. Index 0 always holds the add tile placed by initImageList.
     */
    private List<ImageVO> ImgList = new ArrayList<>();

    /**
     * Held as a String because it goes straight into the post parameters; the int extra is
     * converted in initView.
     */
    private String cid = "0";
    private String message = "";
    private String aids = "";
    /**
     * Set to "1" when the anonymous box is checked and "0" otherwise, rebuilt on every
     * getPostParams call.
     */
    private String closed = "0";
    private String content;
    private String title = "";
    private RedPacketService mService;


    @Override
    public int getLayoutId() {
        return R.layout.activity_community_edit;
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public CommunityEditPresenter newP() {
        return new CommunityEditPresenter();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // A missing extra gives 0, which matches no case in setType or doSubmit, so the screen
        // shows only the default texts and publishing sends nothing.
        mType = intent.getIntExtra("type", 0);
        setType(mType);
        cid = String.valueOf(intent.getIntExtra("cid", 0));
        // Runs after setType; the initial checkbox states set there happen before the
        // mutual-exclusion listeners exist.
        initEditor();
        initImageList();
    }



    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    /**
     * Blocks emoji in both text fields and keeps the two privacy checkboxes opposite to each
     * other.
     */
    public void initEditor() {
        etEditTitle.setFilters(new InputFilter[]{new EmojiInputFilter()});
        etEditDetail.setFilters(new InputFilter[]{new EmojiInputFilter()});
        cbRealName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked notifies only when the state really changes, so the two listeners
                // bounce once and stop instead of looping.
                cbAnonymous.setChecked(!isChecked);
            }
        });
        cbAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbRealName.setChecked(!isChecked);
            }
        });

    }

    /**
     * Reads the form and returns null after a toast if the title or the body is empty, so callers
     * must check for null. It also sets the title, message, closed and content fields as a side
     * effect. The brief is the body with every '#' removed, e.g. "#tag hello" becomes "tag hello".
     */
    private Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        title = etEditTitle.getText().toString();
        message = etEditDetail.getText().toString();

        if (cbAnonymous.isChecked()) {
            closed = "1";
        } else {
            closed = "0";
        }

        if (TextUtils.isEmpty(title)) {
            ToastUtils.shortToast(mActivity, "标题不能为空！");
            return null;
        }

        if (TextUtils.isEmpty(message)) {
            ToastUtils.shortToast(mActivity, "内容不能为空！");
            return null;
        }


        try {

            content = etEditDetail.getText().toString();
            params.put("message", content);
            LogUtils.error("ggg", content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("message", content);
        params.put("title", title);
        params.put("brief", content.replace("#", ""));
        params.put("cid", cid);
        params.put("closed", closed);

        return params;

    }


    /**
     * aids is a comma-separated list of uploaded image ids and is sent only when non-empty. The
     * progress dialog is shown only when isSave is false. The endpoint follows mType.
     */
    private void doSubmit(String aids, boolean isSave) {
        Map<String, String> params = getPostParams();
        if (params == null) {
            return;
        }
        if (!isSave)
            ProgressUtils.showProgress(mActivity, "提交中...");
        if (!TextUtils.isEmpty(aids))
            params.put("aids", aids);
        // Community creation passes null as the second argument; the other two types send only the
        // map.
        switch (mType) {
            case TYPE_CREATE_SECRET:
                getP().postCommunityCreateSecret(params);
                break;
            case TYPE_CREATE_COMMUNITY:
                getP().postCreateCommunity(params, null);
                break;
            case TYPE_CREATE_MESSAGE:
                getP().postCommunityCreateMessage(params);
                break;
            default:
                break;

        }

    }


    /**
     * Code 0 means success: the mission list is fetched for a red packet check, the server message
     * is toasted, and the screen closes. When isComplete is 1 the close waits until a red packet
     * dialog is cancelled or dismissed. Any other code shows the server message in a confirm
     * dialog and leaves the form open for another try.
     */
    public void submitSuccess(GenericBaseBean register) {
        if (register.getCode() == 0) {
            getMissionList(false);
            ToastUtils.longToast(mActivity, register.getMessage());
            if (register.getIsComplete() == 1) {
                Dialog redPacketDialog = DialogUtils.getRedPacketDialog(ActivityUtils.getTopActivity(), "发表贴子");
                redPacketDialog.setOnCancelListener(dialog -> finish());
                redPacketDialog.setOnDismissListener(dialog -> finish());
                redPacketDialog.show();
            } else {
                finish();
            }
        } else {
            AlertUtils.alertConfirm(mActivity, register.getMessage(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results carrying result code 1004 with a non-null item list are handled; the
        // request code is not checked.
        if (resultCode == 1004) {
            if (data != null) {
                ArrayList<ImageItem> imageList = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                if (imageList != null) {
                    for (ImageItem imageItem : imageList) {
                        // The add tile counts toward the size, so adding stops once the list holds
                        // ten entries, i.e. nine photos. Picking three when six photos exist adds
                        // two (sizes 8 and 9 pass the check) and then shows the toast.
                        if (ImgList.size() > 9) {
                            com.blankj.utilcode.util.ToastUtils.showShort("最多选择9张图片");
                            return;
                        }
                        // New items start at status 0 (local, not uploaded) and move to status 2
                        // only if the upload response carries an aid.
                        ImageVO mResultBean = new ImageVO(imageItem.path, 0);
                        ImgList.add(mResultBean);
                        rlvEditPhoto.getAdapter().notifyDataSetChanged();
                        uploadImg(mResultBean);

                    }
                }
            }

        }
    }

    /**
     * Builds the four-column photo grid over ImgList. Nested scrolling is off so the grid scrolls
     * with the enclosing layout.
     */
    private void initImageList() {
        ImageVO mResultBean = new ImageVO("增加图标", -2);
        ImgList.add(mResultBean);
        rlvEditPhoto.setLayoutManager(new GridLayoutManager(mActivity, 4));
        rlvEditPhoto.setNestedScrollingEnabled(false);
        CommonAdapter<ImageVO> commonAdapter = new CommonAdapter<ImageVO>(mActivity,
                R.layout.item_imageview, ImgList) {
            @Override
            protected void convert(ViewHolder holder, ImageVO imageVO, int position) {
                if (imageVO.getStatus() == -2) {
                    holder.setImageResource(R.id.iv, R.mipmap.icon_photo);
                } else {
                    // Uploaded items load from the server thumbnail path; anything else loads the
                    // local file scaled to 80 by 80.
                    if (imageVO.getStatus() == 1 || imageVO.getStatus() == 2) {
                        ImageUtils.getInstance().displayImage(imageVO.getWebpath(), mActivity, (ImageView) holder.getView(R.id.iv), R.mipmap.mis_default_error, R.mipmap.mis_default_error);
                    } else {
                        ImageUtils.getInstance().displayImage(mActivity, new File(imageVO.getPath()), (ImageView) holder.getView(R.id.iv), 80, 80);
                    }
                }
                // The remove badge shows for local (0) and uploaded (2) items only.
                holder.setVisible(R.id.iv_false, imageVO.getStatus() == 0 || imageVO.getStatus() == 2);
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The item leaves the list at once; a server delete is sent only when the
                        // item already has an id from a successful upload.
                        ImgList.remove(imageVO);
                        rlvEditPhoto.getAdapter().notifyDataSetChanged();
                        if (TextUtils.isEmpty(imageVO.getId()))
                            return;
                        deleteImg(imageVO.getId());
                    }
                };
                holder.getView(R.id.iv_false).setOnClickListener(onClickListener);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (imageVO.getStatus() == -2) {
                            String[] permissions = {
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            if (!PermissionCheckUtil.checkPermissions(mActivity, permissions)) {
                                PermissionCheckUtil.requestPermissions(mActivity, permissions, "相机和存储权限");
                                return;
                            }

                            // The picker opens only while the list has fewer than ten entries;
                            // with the add tile and nine photos this gives 0 and the toast is
                            // shown.
                            int maxNum = 10 - ImgList.size();
                            if (maxNum <= 0) {
                                ToastUtils.longToast(mActivity, "限制最多上传" + 9 + "张图片");
                                return;
                            }
                            ImagePicker.getInstance().setCrop(false);

                            Intent intent = new Intent(mActivity, ImageGridActivity.class);
                            intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false); // 是否是直接打开相机
                            startActivityForResult(intent, REQUEST_CAMERA_CODE);
                        } else {
                            List<ImageVO> paths = new ArrayList<>();
                            if (ImgList.size() > 0) {
                                for (ImageVO image : ImgList) {
                                    // Collects the viewable items in list order for the
                                    // full-screen viewer; the add tile (-2) is left out.
                                    if (image.getStatus() == 1 || image.getStatus() == 2 || image.getStatus() == 0 || image.getStatus() == 7) {
                                        paths.add(image);
                                    }
                                }
                                startActivityForResult(new Intent(mActivity, PhotoviewListActivity.class)
                                        .putExtra("paths", (Serializable) paths)
                                        .putExtra("isHavaDelete", false)
                                        .putExtra("position", position - (1))
                                        , REQUEST_PATH_CODE1);
                            }
                        }
                    }
                });
            }
        };
        rlvEditPhoto.setAdapter(commonAdapter);
    }

    /**
     * Asks the server to remove an uploaded image by id and ignores the result and any error.
     */
    private void deleteImg(String id) {
        RetrofitUtils.getInstance().getCommonService().deleteImg(id)
                .subscribeOn(Schedulers.io())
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


    /**
     * Uploads one local image as a multipart form part named after the file. On a reply with code
     * 0 and an aid, the item gets its thumbnail and full paths, status 2 and the id as a string.
     * Any other reply or error leaves it at status 0, so the next publish tap uploads it again.
     */
    private void uploadImg(ImageVO imageVO) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        File file = new File(imageVO.getPath());
        String contentLength = file.length() + "";
        // Integer megabytes rounded down: a 5.9 MB file gives 5 and is accepted, a 6.2 MB file
        // gives 6 and is removed from the list with a toast.
        int value = Long.valueOf(contentLength).intValue() / 1024 / 1024;
        Log.e("zzz", "value = " + value);
        if (value > 5) {
            ToastUtils.shortToast(this, "图片大小超过限制，暂不支持上传");
            ImgList.remove(imageVO);
            rlvEditPhoto.getAdapter().notifyDataSetChanged();
            return;
        }
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart(file.getName(), file.getName(), body);
        List<MultipartBody.Part> parts = builder.build().parts();
        // Each upload shows the progress dialog and dismisses it on completion or error.
        ProgressUtils.showProgress(mActivity, "上传中...");

        RetrofitUtils.getInstance().getCommonService().uploadImg(parts)
                .observeOn(AndroidSchedulers.mainThread())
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
                            JSONObject object = new JSONObject(responseBody.string());
                            if (object.optInt("code") == 0) {
                                String smallImagePath = object.getJSONObject("data").optString("small_photo");
                                String max_photo = object.getJSONObject("data").optString("photo");
                                int aid = object.getJSONObject("data").optInt("aid", -1);
                                if (aid != -1) {
                                    imageVO.setWebpath(smallImagePath);
                                    imageVO.setWebpathL(max_photo);
                                    imageVO.setStatus(2);
                                    imageVO.setId(aid + "");
                                    rlvEditPhoto.getAdapter().notifyDataSetChanged();

                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    /**
     * With pre true the current red packet count is stored; with pre false a red packet dialog is
     * shown when the stored count is greater than the new one. The service is created lazily on
     * the first call.
     */
    public void getMissionList(boolean pre) {
        createService();

        ProgressUtils.showProgress(this, "");
        mService.getMissionList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MissionListRespBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(MissionListRespBean bean) {
                        if (pre) {
                            mPreNum = bean.getRedPackNum();
                        } else {
                            if (mPreNum > bean.getRedPackNum()) {
                                DialogUtils.getRedPacketDialog(CommunityEditActivity.this, "发布帖子").show();
                            }
                        }
                    }
                });
    }

    /**
     * Sets the shared defaults first and then overrides them per type, so an unknown type keeps
     * the defaults. Only the secret type shows the bottom privacy section and starts with the real
     * name box checked.
     */
    private void setType(int type) {
        tvRight.setText("发布");
        tvRight.setVisibility(View.VISIBLE);
        etEditTitle.setHint("标题");
        etEditDetail.setHint("输入内容");
        switch (type) {
            case TYPE_CREATE_SECRET:
                tvTitle.setText("编辑");
                etEditDetail.setHint("输入秘密");
                llPartBottom.setVisibility(View.VISIBLE);
                cbRealName.setChecked(true);
                cbAnonymous.setChecked(false);

                break;
            case TYPE_CREATE_COMMUNITY:
                tvTitle.setText("创建社区");
                etEditTitle.setHint("名称");
                tvUploadLogo.setVisibility(View.VISIBLE);
                break;
            case TYPE_CREATE_MESSAGE:
                tvTitle.setText("信息发布");
                break;
        }
    }


    @OnClick({R.id.img_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_left:
                onBackPressed();
                break;
            case R.id.tv_right:
                // Validates the text before any upload starts, so an empty title or body never
                // triggers uploads.
                if (getPostParams() == null) {
                    return;
                }
                List<ImageVO> uploadImgList = new ArrayList<>();
                StringBuffer suffix = new StringBuffer();

                // Items at status 0 are uploaded again, and the ids of items at status 2 are
                // collected; e.g. ids 12 and 15 give ",12,15".
                for (ImageVO imageVO : ImgList) {
                    if (imageVO.getStatus() == 0) {
                        uploadImgList.add(imageVO);
                        uploadImg(imageVO);
                    } else if (imageVO.getStatus() == 2) {
                        suffix.append("," + imageVO.getId());
                    }
                }

                // If anything was still pending the publish stops here, and the user must tap
                // again after the uploads finish.
                if (uploadImgList.size() > 0) {
                    ToastUtils.shortToast(mActivity, "还有未上传的图片，正在上传...请稍后");
                    return;
                }
                // Drops the leading comma, so ",12,15" becomes "12,15"; with no uploaded images an
                // empty string is passed and doSubmit sends no aids.
                doSubmit(TextUtils.isEmpty(suffix.toString()) ? "" : suffix.toString().substring(1), false);
                break;
        }
    }
}
