/*
 * Wraps an iFlytek SpeechRecognizer for dictation. startRecognize clears the buffer and starts
 * listening. The recognizer then calls mRecognizerListener, which forwards the volume, passes
 * begin and end of speech as UIChange codes, and appends each partial result. Only the last piece
 * triggers ReceiverMessage with the joined text, so the listener must be set before recognition
 * starts.
 */
package net.galbemex.syy.utils;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import net.galbemex.syy.listener.IIFlytekListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 讯飞语音听写：开始/停止识别，把识别结果拼成文字交给 IIFlytekListener。
 */
public class IflytekUtil {

    /**
     * 讯飞“您好像没有说话哦”的错误码
     */
    private static final int ERROR_NO_SPEECH = 10118;

    private Context mContext;
    private SpeechRecognizer mIat;
    private IIFlytekListener iiFlytekListener;
    /**
     * 一次听写的结果分几段返回，在这里拼接
     */
    private StringBuilder mResult = new StringBuilder();

    public IflytekUtil(Context context) {
        this.mContext = context;
        // mInitListener is a field initializer, which runs before this constructor body, so it is
        // already set when passed here. A failed init only toasts the code.
        mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
    }

    public void setIIFlytekListener(IIFlytekListener iiFlytekListener) {
        this.iiFlytekListener = iiFlytekListener;
    }

    /**
     * 开始听写
     */
    public void startRecognize() {
        // Cleared so that text from a previous session does not prefix the new one.
        mResult.setLength(0);
        mIat.startListening(mRecognizerListener);
    }

    /**
     * 停止录音，已说的话照常识别
     */
    public void stop() {
        mIat.stopListening();
    }

    public void onDestory() {
        mIat.destroy();
    }

    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            if (code != ErrorCode.SUCCESS) {
                ToastUtils.shortToast(mContext, "初始化失败，错误码：" + code);
            }
        }
    };

    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            iiFlytekListener.Volume(volume);
        }

        @Override
        public void onBeginOfSpeech() {
            // UI codes: 0 means speech began, 1 means speech ended or failed, and 2 means nothing
            // was said.
            iiFlytekListener.UIChange(0);
        }

        @Override
        public void onEndOfSpeech() {
            iiFlytekListener.UIChange(1);
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            // Pieces are appended in arrival order, and isLast sends the whole text: "今天" then
            // "天气" gives "今天天气".
            mResult.append(parseResult(result.getResultString()));
            if (isLast) {
                iiFlytekListener.ReceiverMessage(mResult.toString());
            }
        }

        @Override
        public void onError(SpeechError error) {
            // The no-speech error gets its own UI state and no toast. Any other error toasts the
            // description and resets the UI as at end of speech.
            if (error.getErrorCode() == ERROR_NO_SPEECH) {
                iiFlytekListener.UIChange(2);
            } else {
                ToastUtils.shortToast(mContext, error.getPlainDescription(true));
                iiFlytekListener.UIChange(1);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };

    /**
     * 听写结果：{"ws":[{"cw":[{"w":"今天","sc":0}]},...]}，每个词取第一个候选
     */
    private static String parseResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only the first candidate of each word counts. On malformed JSON, the words
                // parsed before the error are kept.
                ret.append(items.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
