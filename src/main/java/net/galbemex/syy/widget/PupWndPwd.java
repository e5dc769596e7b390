/*
 * Shows one text field with a confirm button and three close controls, and passes the entered text
 * to a PopWndListListener. The close controls call Cancel. Confirm rejects an empty field with a
 * toast and otherwise hands the text to Text.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.galbemex.syy.R;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.ToastUtils;

public class PupWndPwd extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private PopWndListListener popWndListListener;
    private EditText         et;

    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    public PupWndPwd(Context context) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_pwd_one, null);
        view.findViewById(R.id.pup_ok).setOnClickListener(this);
        view.findViewById(R.id.pup_close).setOnClickListener(this);
        view.findViewById(R.id.pup_close1).setOnClickListener(this);
        view.findViewById(R.id.pup_close2).setOnClickListener(this);
        et = (EditText) view.findViewById(R.id.pup_et);
        addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pup_close:
            case R.id.pup_close1:
            case R.id.pup_close2:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                }
                break;
            // Unlike the close controls, confirm never calls Cancel, so after a valid entry the
            // listener must close the popup itself.
            case R.id.pup_ok:

                // The text is passed exactly as typed, and TextUtils.isEmpty only checks for
                // length 0, so input made only of spaces is accepted.
                String name = et.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.shortToast(mContext, "密码不能为空！");
                } else {
                    if (popWndListListener != null) {
                        popWndListListener.Text(name);
                    }
                }
                break;
        }
    }
}
