/*
 * Settings screen whose single onClick handles four rows: version check, about, feedback and
 * account security. The views are wired to onClick through the @OnClick annotation, whose binding
 * class registers the listeners.
 */
package net.galbemex.syy.ui.mine;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.ui.user.UserManagerActivity;
import net.galbemex.syy.utils.PermissionCheckUtil;
import net.galbemex.syy.utils.RoleUtils;
import net.galbemex.syy.utils.SystemUtils;
import net.galbemex.syy.utils.ToastUtils;

/**
 * 个人中心->设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("设置");
    }

    @Override
    @OnClick({R.id.setting_tv_update, R.id.tv_about, R.id.tv_faceback, R.id.tv_zhanghao})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_tv_update://版本更新
                // A version check needs storage read and write permissions; if they are missing
                // they are requested and nothing else happens on this tap.
                String[] CACHE = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                if (!PermissionCheckUtil.checkPermissions(mActivity, CACHE)) {
                    PermissionCheckUtil.requestPermissions(mActivity, CACHE, "存储权限");
                    return;
                }
                SystemUtils.getServerVersion(this, true);
                break;
            case R.id.tv_about://关于我们
                startActivity(new Intent(mActivity, AboutActivity.class));
                break;
            case R.id.tv_faceback://意见反馈
                // Feedback opens only for a logged-in user; otherwise a toast says login is
                // required.
                if (RoleUtils.isLogin()) {
                    startActivity(new Intent(mActivity, FeedbackSubmitActivity.class));
                } else {
                    ToastUtils.shortToast(mActivity, "此功能需要登录后才能使用");
                }
                break;
            case R.id.tv_zhanghao://账号与安全
                startActivity(new Intent(mActivity, UserManagerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }
}
