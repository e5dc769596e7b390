/*
 * Base for fragments. onCreateView inflates getLayout(), binds ButterKnife to that root and calls
 * initView before returning it. The lookup helpers search the same root.
 */
package net.galbemex.syy.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

/**
 * Fragment 基类：加载 getLayout()，绑定 ButterKnife 后调 initView。
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mContext;
    /** 根布局，initView 里 getView() 还是 null，查找控件用它 */
    protected View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host activity, cached each time the view is created.
        mContext = getActivity();
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        view = inflater.inflate(getLayout(), container, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /** 页面布局 */
    protected abstract int getLayout();

    /** 初始化控件 */
    protected abstract void initView();

    public TextView textView(int id) {
        // view is null before onCreateView, so these helpers throw if called earlier.
        return (TextView) view.findViewById(id);
    }

    public ImageView imageView(int id) {
        return (ImageView) view.findViewById(id);
    }

    public LinearLayout linearLayout(int id) {
        return (LinearLayout) view.findViewById(id);
    }
}
