// Stand-in for the gminibird MVP base (com.gminibird.mvp.base, not published anywhere): an activity that sets
// its content view from getLayoutId, binds ButterKnife, makes its presenter with newP() and then calls
// initView, initData and initEvent.
package com.gminibird.mvp.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class LwBaseActivity<P extends LwBasePresent> extends AppCompatActivity {
    protected Context context;
    private P p;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (setIsSetStatus() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // the content is laid out under a translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        p = newP();
        if (p != null) {
            p.attachV(this);
        }
        initView(savedInstanceState);
        initData();
        initEvent();
    }

    public P getP() {
        return p;
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void initEvent();

    public abstract P newP();

    public abstract boolean setIsSetStatus();

    public abstract void showLoading();

    public abstract void hideLoading();
}
