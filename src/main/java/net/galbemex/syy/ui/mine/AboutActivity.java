/*
 * About screen that sets its title and fills the version text view from the installed version
 * name.
 */
package net.galbemex.syy.ui.mine;

import android.os.Bundle;

import net.galbemex.syy.R;
import net.galbemex.syy.base.BaseActivity;
import net.galbemex.syy.downloadapk.CmnHelper;

/**
 * 设置->关于我们: app icon, name and the installed version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle("关于我们");
        // The version name comes from CmnHelper and is shown after the label with a "V" prefix.
        textView(R.id.tv_about_version).setText("当前版本：V" + CmnHelper.getLocalVersionName(mActivity));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }
}
