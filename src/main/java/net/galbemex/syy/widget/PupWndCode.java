/*
 * Shows an input for an invitation code, prefilled from the clipboard when its text is 1 to 6
 * characters long. Confirming passes non-empty text to the listener's Text method and shows a
 * toast for empty input. Any of the three close views calls Cancel.
 */
package net.galbemex.syy.widget;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.galbemex.syy.R;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.ToastUtils;

public class PupWndCode extends LinearLayout implements  View.OnClickListener{
    private Context mContext;
    private EditText et;

    private PopWndListListener popWndListListener;

    public void setPopWndListListener(PopWndListListener popWndListListener) {

        this.popWndListListener = popWndListListener;
    }
    /**
     * context must be an Activity, because GetClipBoardContent casts it.
     */
    public PupWndCode(Context context) {
        super(context);
        mContext=context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_code_one, null);
        view.findViewById(R.id.pup_ok).setOnClickListener(this);
        view.findViewById(R.id.pup_close).setOnClickListener(this);
        view.findViewById(R.id.pup_close1).setOnClickListener(this);
        view.findViewById(R.id.pup_close2).setOnClickListener(this);
        et= (EditText) view.findViewById(R.id.pup_et);

        String string=GetClipBoardContent();
        // For example, clipboard text "AB12CD" (6 characters) is copied in with the cursor after
        // it. Seven characters or an empty result leave the field blank.
        if (string.length()>0&&string.length()<=6){
            et.setText(string);
            et.setSelection(string.length());
        }

        addView(view);
    }

    /**
     * 获取剪切板数据
     */
    String tempStr="";
    ClipboardManager clipboardManager;
    /**
     * Reads the clipboard text into tempStr inside runOnUiThread and then returns tempStr.
     * Activity.runOnUiThread runs the action at once when called from the UI thread, so in that
     * case the value just read is the one returned. When the clipboard holds no text, tempStr
     * keeps its earlier value.
     */
    public  String GetClipBoardContent() {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                clipboardManager = (ClipboardManager)mContext.
                        getSystemService(Context.CLIPBOARD_SERVICE);
                if (clipboardManager==null) {
                    Log.i("cp", "clipboardManager==null");
                }
                if (clipboardManager.getText() != null) {
                    tempStr = clipboardManager.getText().toString();
                }
            }
        });
        return tempStr;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pup_ok:
                  String st= et.getText().toString();
                // Empty input is not passed on; the popup stays open and the user sees a toast.
                if (TextUtils.isEmpty(st)){
                    ToastUtils.shortToast(mContext,"邀请码不能为空！");
                }else{
                    if (popWndListListener != null){
                        popWndListListener.Text(st);
                    }
                }
                break;
            case R.id.pup_close:
            case R.id.pup_close1:
            case R.id.pup_close2:
                if (popWndListListener != null){
                    popWndListListener.Cancel();
                }

                break;
        }
    }
}
