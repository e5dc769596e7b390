/*
 * Base for screens. onCreate fixes the order: setContentView, ButterKnife binding, initView, then
 * initData. So bound fields are ready in initView, and initData runs on a built screen. The class
 * also wires the shared title bar and offers casting shortcuts over findViewById.
 */
package net.galbemex.syy.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import net.galbemex.syy.R;

/**
 * 所有页面的基类：setContentView(getLayout()) 后绑定 ButterKnife，再依次调 initView 和 initData。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        mContext = this;
        // Must come before ButterKnife.bind, which looks up views in the content just set.
        setContentView(getLayout());
        ButterKnife.bind(this);
        initView(savedInstanceState);
        initData();
    }

    /** 页面布局 */
    protected abstract int getLayout();

    /** 初始化控件 */
    protected abstract void initView(Bundle savedInstanceState);

    /** 初始化数据，子类按需重写 */
    protected void initData() {
    }

    /**
     * 标题栏（layout_title）：显示标题，左侧返回键走 onBackPressed。
     */
    protected void initTitle(String title) {
        // The layout must include tv_title and img_left; without them this line throws a
        // NullPointerException.
        textView(R.id.tv_title).setText(title);
        findViewById(R.id.img_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed, so a subclass that overrides it also controls the
                // title-bar back button.
                onBackPressed();
            }
        });
    }

    /** 同 initTitle */
    protected void initTitleBar(String title) {
        initTitle(title);
    }

    public TextView textView(int id) {
        // A wrong view type throws ClassCastException; an id not in the layout gives null.
        return (TextView) findViewById(id);
    }

    public ImageView imageView(int id) {
        return (ImageView) findViewById(id);
    }

    public EditText editText(int id) {
        return (EditText) findViewById(id);
    }

    public LinearLayout linearLayout(int id) {
        return (LinearLayout) findViewById(id);
    }
}
