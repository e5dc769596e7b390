/*
 * Provides a push-to-talk speech input popup that feeds recognized text into an editable field.
 * Holding the voice label starts recognition through IflytekUtil along with a frame animation, and
 * releasing it stops both. Recognition callbacks append text to the field and switch the prompt
 * and indicator image. Cancel, the empty area and confirm all end the popup through the listener,
 * and confirm first passes the trimmed field text to Voice. When a listener is set, each of these
 * paths also calls onDestory on the recognizer.
 */
package net.galbemex.syy.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.galbemex.syy.R;
import net.galbemex.syy.listener.IIFlytekListener;
import net.galbemex.syy.listener.PopWndListListener;
import net.galbemex.syy.utils.IflytekUtil;

public class PupWndVoice extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private PopWndListListener popWndListListener;
    private EditText et_voice;
    private TextView tv_voice;
    private ImageView iv_voice;
    private IflytekUtil iflytekUtil;
    private AnimationDrawable ad;

    public void setPopWndListListener(PopWndListListener popWndListListener) {
        this.popWndListListener = popWndListListener;
    }

    public PupWndVoice(Context context) {
        super(context);
        this.mContext = context;
        // The listener created here reads et_voice, tv_voice, iv_voice and ad when its callbacks
        // run. Those fields must therefore be assigned, as the rest of the constructor does,
        // before any callback arrives.
        initIflytek();

        View view = LayoutInflater.from(mContext).inflate(R.layout.pup_voice, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        view.findViewById(R.id.empty).setOnClickListener(this);

        tv_voice = (TextView) view.findViewById(R.id.tv_voice);
        et_voice = (EditText) view.findViewById(R.id.et_voice);
        iv_voice = (ImageView) view.findViewById(R.id.iv_voice_dh);
        iv_voice.setImageResource(R.drawable.voice_animation);
        // The cast requires voice_animation to be an animation-list drawable; any other drawable
        // type throws ClassCastException here.
        ad = (AnimationDrawable) iv_voice.getDrawable();

        addView(view);

        tv_voice.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    iflytekUtil.startRecognize();
                    ad.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ad.stop();
                    iv_voice.setVisibility(GONE);
                    iflytekUtil.stop();
                    tv_voice.setText("长按说话");
                }
                // Returning true consumes the down event, which lets this view keep receiving the
                // matching up or cancel event.
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
            case R.id.empty:
                if (popWndListListener != null) {
                    popWndListListener.Cancel();
                    iflytekUtil.onDestory();
                }
                break;
            case R.id.tv_ok:
                // The trimmed text is passed to Voice even when it is empty.
                String text = et_voice.getText().toString().trim();
                if (popWndListListener != null) {
                    popWndListListener.Voice(text);
                    popWndListListener.Cancel();
                    iflytekUtil.onDestory();
                }
                break;
        }
    }

    private void initIflytek() {
        iflytekUtil = new IflytekUtil(mContext);
        iflytekUtil.setIIFlytekListener(new IIFlytekListener() {
            @Override
            public void ReceiverMessage(String result) {
                // Appends rather than replaces, so successive results and typed text build up. For
                // example, "ab" plus "cd" gives "abcd", and the cursor moves to index 4, the end.
                String s = et_voice.getText().toString();
                et_voice.setText(s + result);
                et_voice.setSelection(et_voice.getText().toString().length());
            }

            @Override
            public void Volume(int arg0) {
                super.Volume(arg0);
            }

            @Override
            public void UIChange(int value) {
                // A value of 0 shows the release prompt and the indicator image. Every other value
                // stops recognition and resets the view, and 2 also sets a hint on the label.
                if (value == 0) {
                    tv_voice.setText("松开结束");
                    iv_voice.setVisibility(VISIBLE);
                } else {
                    iflytekUtil.stop();
                    tv_voice.setText("长按说话");
                    if (value == 2) {
                        tv_voice.setHint("你好像没有说话！");
                    }
                    iv_voice.setVisibility(GONE);
                    ad.stop();
                }
            }

        });
    }
}
