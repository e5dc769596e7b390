// Stand-in for the gminibird MVP base (com.gminibird.mvp.base, not published anywhere): a fragment that
// inflates getLayoutId, binds ButterKnife, makes its presenter with newP() and then calls initView, initData
// and initEvent.
package com.gminibird.mvp.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class LwBaseFragment<P extends LwBasePresent> extends Fragment {
    protected Activity hostActivity;
    private P p;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (p == null) {
            p = newP();
            if (p != null) {
                p.attachV(this);
            }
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

    public abstract void showLoading();

    public abstract void hideLoading();
}
