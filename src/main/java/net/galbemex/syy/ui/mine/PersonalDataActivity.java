/*
 * Shows and edits the signed-in user's profile: avatar, nickname, signature and gender. Each
 * onResume reads the cached user stored under "curr_user" through SharePreferenceUtils, fills the
 * views from it or fetches it from the server, and then asks the home page endpoint for the
 * gender. Tapping a row opens UserModifyActivity for the nickname or signature, opens a popup
 * whose choice posts the new gender, or opens an image picker whose result is uploaded as a
 * multipart request. The cached "curr_user" object is the state shared with UserModifyActivity:
 * server answers are merged into it and saved back, and the next onResume reads it again. Every
 * request shows a progress dialog first and hides it in onCompleted or onError.
 */
package net.galbemex.syy.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import net.galbemex.syy.App;
import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.bean.BaseEntity;
import net.galbemex.syy.bean.HomePageBean;
import net.galbemex.syy.bean.UserEntity;
import net.galbemex.syy.bean.UserVO;
import net.galbemex.syy.http.RedPacketService;
import net.galbemex.syy.http.RetrofitUtils;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.FileUtils;
import net.galbemex.syy.utils.ImageUtils;
import net.galbemex.syy.utils.LogUtils;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.PopupWindowUtils;
import net.galbemex.syy.utils.ProgressUtils;
import net.galbemex.syy.utils.SharePreferenceUtils;
import net.galbemex.syy.widget.PupWndList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个人资料
 */
public class PersonalDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used when the home page request fails.
     */
    public static final String TAG = "PersonalDataActivity";

    /**
     * Request code used for both the camera and the album picker, and matched again in
     * onActivityResult.
     */
    private final static int REQUEST_CAMERA_CODE = 4353; //相机id
    private final static int REQUEST_PHONE_CODE = 4354; //手机id
    private final static int REQUEST_CONTACTS_CODE = 4355; //通讯录

    private ImageView iv_head;
    private TextView tv_name, tv_company, tv_brief, tvGender;
    /**
     * Gender code: 0 not filled in, 1 male, 2 female, as mapped to labels in getHomePage and
     * modifyGender.
     */
    private int mGender = 0;
    /**
     * User read from the cache in onResume; its uid keys the home page request, and it is handed
     * to UserModifyActivity as the "UserVO" extra.
     */
    private UserVO baseEntity;
    /**
     * Local path of the image most recently picked, set in onActivityResult.
     */
    private String pathImg;//图片

    /**
     * Created on first use by createService and kept for later calls.
     */
    private RedPacketService mService;
    @Override
    protected int getLayout() {
        return R.layout.activity_personal_data;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("个人资料");

        iv_head = imageView(R.id.personal_iv_head);
        tv_name = textView(R.id.personal_tv_name);
        tv_company = textView(R.id.personal_tv_company);
        tv_brief = textView(R.id.tv_brief);
        tvGender = textView(R.id.personal_tv_gender);

        findViewById(R.id.personal_ll_head).setOnClickListener(this);
        findViewById(R.id.personal_ll_name).setOnClickListener(this);
        findViewById(R.id.personal_ll_company).setOnClickListener(this);
        findViewById(R.id.personal_ll_gender).setOnClickListener(this);

        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Runs on every return to the screen, so changes that UserModifyActivity saved to "curr_user"
     * show up here without any result being passed back.
     */
    @Override
    protected void onResume() {
        super.onResume();

        baseEntity = SharePreferenceUtils.getObject("curr_user", UserVO.class);
        if (baseEntity != null) {
            setData(baseEntity);
        } else {
            getUserInfo();
        }

        // Reset before the home page answer arrives; the label only changes if that answer has
        // code 0 and a gender from 0 to 2.
        mGender = 0;

        getHomePage();
    }

    private void createService() {
        if (mService == null) {
            mService = RetrofitUtils.getInstance().getRedPackService();
        }
    }

    private void getHomePage() {
        createService();
        // The home page request needs the uid, so without a cached user the screen shows an error
        // toast and closes instead of sending it.
        if(null == baseEntity) {
            ToastUtils.showShort("出现异常");
            finish();
            return;
        }
        ProgressUtils.showProgress(PersonalDataActivity.this, "");
        // subscribeOn runs the request on the io scheduler, and observeOn delivers the callbacks
        // on the main thread so the views can be updated.
        mService.getHomePage(baseEntity.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HomePageBean>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, String.valueOf(e.getMessage()));
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onNext(HomePageBean homePageBean) {
                        // A non-zero code leaves the gender label as it was.
                        if (homePageBean.getCode() != 0){
                            return;
                        }
                        mGender = homePageBean.getData().getGender();
                        // A gender outside 0 to 2 matches no case and leaves the label unchanged.
                        switch (mGender){
                            case 0:
                                tvGender.setText("未填写");
                                break;
                            case 1:
                                tvGender.setText("男");
                                break;
                            case 2:
                                tvGender.setText("女");
                                break;
                        }
                    }
                });
    }

    private void setData(UserVO entity) {
        // The signature built from the current time gives every load a new cache key, so a cached
        // copy is not reused and an avatar replaced at the same URL is fetched again; header_img
        // is shown if loading fails.
        Glide.with(mActivity)
                .load(entity.getAvatar())
                .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.mipmap.header_img)
                .bitmapTransform(new CropCircleTransformation(mActivity))
                .into(iv_head);

        tv_name.setText(entity.getNick());
        tv_brief.setText(entity.getSignature());

        // An empty or null signature hides its row instead of showing a blank line.
        if (TextUtils.isEmpty(entity.getSignature())) {
            tv_brief.setVisibility(View.GONE);
        } else {
            tv_brief.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取我的信息
     */
    private void getUserInfo() {
        // The request is sent with no parameters.
        HashMap<String, String> map = new HashMap<>();

        ProgressUtils.showProgress(mActivity, "加载中...");
        RetrofitUtils.getInstance().getMineService().getUserInfo(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UserEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("TAG", e.toString());
                    }

                    @Override
                    public void onNext(UserEntity entity) {
                        // Only a code of 0 with data is applied; token, phone, pwd and type are
                        // copied from the cached user onto the new data before it is saved, so
                        // those four stored values carry over whatever the server sent.
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            UserVO data = entity.getData();
                            UserVO object = SharePreferenceUtils.getObject("curr_user", UserVO.class);
                            data.setToken(object.getToken());
                            data.setPhone(object.getPhone());
                            data.setPwd(object.getPwd());
                            data.setType(object.getType());
                            SharePreferenceUtils.setObject("curr_user", data);
                            setData(data);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the row taps registered in initView.
        switch (v.getId()) {
            case R.id.personal_ll_head: //头像
                showImg(v);
                break;
            case R.id.personal_ll_name: //昵称
                // Type 1 makes UserModifyActivity edit the nickname; type 2 below makes it edit
                // the signature.
                startActivity(new Intent(mActivity, UserModifyActivity.class).putExtra("UserVO", baseEntity).putExtra("type", 1));
                break;
            case R.id.personal_ll_company: //简介
                startActivity(new Intent(mActivity, UserModifyActivity.class).putExtra("UserVO", baseEntity).putExtra("type", 2));
                break;
            case R.id.personal_ll_gender: //性别
                chooseGender(v);
                break;
            case R.id.btn_logout:
                // Logout is left entirely to App.
                App.getInstance().logout();
                break;
        }
    }

    /**
     * 切换性别
     *
     * @param v
     */
    private void chooseGender(View v) {
        // Popup position 0 becomes gender code 1 and position 1 becomes code 2 in SelectSingle.
        String[] StrObj = new String[]{"男", "女"};

        final PupWndList pupWndList = new PupWndList(mActivity, Arrays.asList(StrObj));
        final PopupWindow popupWindow = PopupWindowUtils.showPopupWindow(v, pupWndList);

        pupWndList.setPopWndListListener(new PopWndListListener() {
            @Override
            public void Cancel() {
                popupWindow.dismiss();
            }

            @Override
            public void SelectSingle(int pos) {
                switch (pos) {
                    case 0: //男
                        // mGender is set before the request, because modifyGender's onNext reads
                        // this field to pick the label.
                        mGender = 1;
                        modifyGender(mGender);
                        break;
                    case 1: //女
                        mGender = 2;
                        modifyGender(mGender);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 修改性别
     *
     * @param type
     */
    private void modifyGender(int type) {
        // Only the gender field is sent to the modify endpoint.
        Map<String, String> map = new HashMap<>();
        map.put("gender", String.valueOf(type));

        ProgressUtils.showProgress(mActivity, "加载中...");
        RetrofitUtils.getInstance().getMineService().getUserModify(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<BaseEntity>() {
                    @Override
                    public void onCompleted() {
                        ProgressUtils.disShowProgress();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ProgressUtils.disShowProgress();
                        LogUtils.error("TAG", e.toString());
                    }

                    @Override
                    public void onNext(BaseEntity entity) {
                        // The server's detail text is shown, and the label is then set from
                        // mGender on every response that reaches onNext.
                        net.galbemex.syy.utils.ToastUtils.shortToast(mActivity, entity.getDetail());
                        switch (mGender){
                            case 0:
                                tvGender.setText("未填写");
                                break;
                            case 1:
                                tvGender.setText("男");
                                break;
                            case 2:
                                tvGender.setText("女");
                                break;
                        }
                    }
                });
    }

    /**
     * 显示选择图片
     *
     * @param v
     */
    private void showImg(View v) {

        // Camera and storage permissions are checked first; if either is missing they are
        // requested and the method returns, so the user has to tap the row again once they are
        // granted.
        String[] check = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!PermissionCheckUtil.checkPermissions(mActivity, check)) {
            PermissionCheckUtil.requestPermissions(mActivity, check, "相机和存储权限");
            return;
        }

        String[] StrObj = new String[]{"拍照", "本地图册"};

        final PupWndList pupWndList = new PupWndList(mActivity, Arrays.asList(StrObj));
        final PopupWindow popupWindow = PopupWindowUtils.showPopupWindow(v, pupWndList);
        pupWndList.setPopWndListListener(new PopWndListListener() {
            @Override
            public void Cancel() {
                popupWindow.dismiss();
            }

            @Override
            public void SelectSingle(int pos) {
                Intent intent;
                if (pos == 0) { //拍照
                    // Both choices turn cropping on; EXTRAS_TAKE_PICKERS set to true makes the
                    // picker open the camera at once.
                    ImagePicker.getInstance().setCrop(true);
                    intent = new Intent(mActivity, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                } else {
                    ImagePicker.getInstance().setCrop(true);
                    // Single selection, so onActivityResult only has to read the first item.
                    ImagePicker.getInstance().setSelectLimit(1);       //选中数量限制
                    ImagePicker.getInstance().setMultiMode(false);     //是否是多选模式
                    intent = new Intent(mActivity, ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_CAMERA_CODE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, and it makes the profile reload from the server; picked images
        // arrive under ImagePicker.RESULT_CODE_ITEMS instead.
        if (resultCode == -1) {
            getUserInfo();
        } else if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null) {
            if (REQUEST_CAMERA_CODE == requestCode) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                pathImg = images.get(0).path;
                //把图片显示在ImageView控件上
                ImageUtils.displayImage(mActivity, new File(images.get(0).path), iv_head);
                uploadImg(images.get(0).path);
                return;
            }
        }
    }

    /**
     * 图片上传
     */
    private void uploadImg(String str) {
        // The picked path is passed through FileUtils.fileTofile, and the file at the returned
        // path is what gets uploaded.
        File file = new File(FileUtils.fileTofile(mActivity, str));
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        RequestBody rb = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        //RequestBody就是Okhttp的包
        multipartBodyBuilder.addFormDataPart(file.getName(), file.getName(), rb);
        // The service takes the list of parts rather than the whole built body.
        List<MultipartBody.Part> partList = multipartBodyBuilder.build().parts();

        ProgressUtils.showProgress(mActivity, "上传中...");
        RetrofitUtils.getInstance().getMineService().getUserModifyImg(partList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<UserEntity>() {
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
                    public void onNext(UserEntity entity) {
                        // The server message is shown for every response, whether it succeeded or
                        // not.
                        net.galbemex.syy.utils.ToastUtils.shortToast(mActivity, entity.getMessage());
                        if (entity.getCode() == 0 && entity.getData() != null) {
                            // Only the avatar of the cached user is replaced, so every other
                            // stored field stays as it was; it loads with the same options as
                            // setData and the user is then saved back.
                            UserVO object = SharePreferenceUtils.getObject("curr_user", UserVO.class);
                            UserVO userVO = entity.getData();
                            object.setAvatar(userVO.getAvatar());
                            Glide.with(mActivity)
                                    .load(userVO.getAvatar())
                                    .signature(new StringSignature(String.valueOf(System.currentTimeMillis())))
                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                    .error(R.mipmap.header_img)
                                    .bitmapTransform(new CropCircleTransformation(mActivity))
                                    .into(iv_head);
                            SharePreferenceUtils.setObject("curr_user", object);
                        }
                    }
                });
    }
}
