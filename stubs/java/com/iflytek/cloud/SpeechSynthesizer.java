// Stand-in for iFlytek MSC's speech synthesizer (not served; no speech cloud is reachable here):
// creating it reports onInit(SUCCESS); every startSpeaking ends in onCompleted with ERROR_NO_NETWORK.
// Listeners are called on the main looper, as the real one does.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechSynthesizer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SpeechSynthesizer createSynthesizer(Context context, final InitListener listener) {
        SpeechSynthesizer synthesizer = new SpeechSynthesizer();
        synthesizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return synthesizer;
    }

    /** Accepted; there is no engine here to use the settings. */
    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startSpeaking(String text, final SynthesizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onCompleted(new SpeechError(ErrorCode.ERROR_NO_NETWORK, "无法连接语音服务"));
            }
        });
        return ErrorCode.SUCCESS;
    }
}
