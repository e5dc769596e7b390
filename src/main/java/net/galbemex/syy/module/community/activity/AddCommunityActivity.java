/*
 * Screen for creating a community: the user enters a name and a brief, picks one logo image, and
 * taps the header action to submit. selectPhoto checks camera and storage permissions, then opens
 * the image picker. onActivityResult stores the first chosen image's path in imgPath and previews
 * it. The remove icon clears the preview and the path. checkEmpty must pass before the name, brief
 * and path go to the presenter's createCommunity.
 */
package net.galbemex.syy.module.community.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.gminibird.mvp.base.LwBaseActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.util.ArrayList;

import net.galbemex.syy.R;
import net.galbemex.syy.module.community.presenter.AddCommunityPresenter;
import net.galbemex.syy.utils.PermissionCheckUtil;

public class AddCommunityActivity extends LwBaseActivity<AddCommunityPresenter> {
    /**
     * Request code passed to startActivityForResult when the picker grid is opened.
     */
    private static final int REQUEST_CAMERA_CODE = 0x1101;
    @BindView(R.id.img_left)
    ImageView imgLeft;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.et_edit_title)
    EditText etEditTitle;
    @BindView(R.id.tv_edit_detail)
    TextView tvEditDetail;
    @BindView(R.id.et_edit_detail)
    EditText etEditDetail;
    @BindView(R.id.tv_upload_logo)
    TextView tvUploadLogo;
    @BindView(R.id.iv_select_photo)
    ImageView ivSelectPhoto;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.iv_false)
    ImageView ivFalse;
    @BindView(R.id.cb_real_name)
    CheckBox cbRealName;
    @BindView(R.id.cb_anonymous)
    CheckBox cbAnonymous;
    @BindView(R.id.ll_part_bottom)
    LinearLayout llPartBottom;
    /**
     * Holds the chosen logo's path, or "" when no logo is chosen. It is set by the picker result,
     * reset by the remove icon, and checkEmpty rejects the empty value.
     */
    private String imgPath = "";

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title field's hint is set twice in this method, and the later value, "名称", is the
        // one that remains.
        tvRight.setText("创建");
        tvRight.setVisibility(View.VISIBLE);
        etEditTitle.setHint("标题");
        etEditDetail.setHint("输入简介");
        tvTitle.setText("创建社区");
        etEditTitle.setHint("名称");
        tvUploadLogo.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatch is on the picker's result code, not the request code. Only the first item of
        // the returned list is used, since a community has a single logo.
        switch (resultCode) {
            case ImagePicker.RESULT_CODE_ITEMS:
                if (data != null) {
                    ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    if (images != null && images.get(0) != null) {
                        imgPath = images.get(0).path;
                        Glide.with(this).load(imgPath).into(ivIcon);
                        // The remove icon appears only once an image is chosen. Tapping it runs
                        // the iv_false branch of onViewClicked.
                        ivFalse.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    /**
     * If either permission is missing, this requests them and returns without opening the picker,
     * so the user must tap again after granting them.
     */
    private void selectPhoto() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionCheckUtil.checkPermissions(this, perms)) {
            PermissionCheckUtil.requestPermissions(this, perms, "相机和存储权限");
            return;
        }
        ImagePicker imagePicker = ImagePicker.getInstance();
        // With cropping off, the returned path points to the picked image itself.
        imagePicker.setCrop(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, false); // 是否是直接打开相机
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    @Override
    public AddCommunityPresenter newP() {
        return new AddCommunityPresenter();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @OnClick(R.id.img_left)
    public void onViewClicked() {
        onBackPressed();
    }

    @OnClick({R.id.tv_right, R.id.iv_select_photo, R.id.iv_false})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                // checkEmpty returns true when a field is missing, so the create call runs only
                // when the name, brief and logo path are all non-empty.
                if (!checkEmpty()) {
                    getP().createCommunity(etEditTitle.getText().toString(), etEditDetail.getText().toString(), imgPath);
                }
                break;
            case R.id.iv_select_photo:
                selectPhoto();
                break;
            case R.id.iv_false:
                // Resets the preview, hides the remove icon and empties imgPath, so a later submit
                // fails the logo check until a new image is picked.
                ivIcon.setImageBitmap(null);
                ivFalse.setVisibility(View.GONE);
                imgPath = "";
                break;
        }
    }

    /**
     * Checks run in a fixed order, and only the first failure shows a toast. For example, with a
     * name entered and the brief empty, "简介不能为空" appears and the logo is not checked.
     */
    private boolean checkEmpty() {
        if (etEditTitle.getText().toString().isEmpty()) {
            ToastUtils.showShort("名称不能为空");
            return true;
        }
        if (etEditDetail.getText().toString().isEmpty()) {
            ToastUtils.showShort("简介不能为空");
            return true;
        }
        if (imgPath.isEmpty()) {
            ToastUtils.showShort("logo不能为空");
            return true;
        }
        return false;
    }

    @Override
    public boolean setIsSetStatus() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_community;
    }


}
