// Stand-in for iFlytek MSC's speech recognizer (not served; no speech cloud is reachable here):
// creating it reports onInit(SUCCESS); every startListening ends in onError with ERROR_NO_NETWORK.
// Listeners are called on the main looper, as the real one does.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        recognizer.handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onInit(ErrorCode.SUCCESS);
            }
        });
        return recognizer;
    }

    public int startListening(final RecognizerListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new SpeechError(ErrorCode.ERROR_NO_NETWORK, "无法连接语音服务"));
            }
        });
        return ErrorCode.SUCCESS;
    }

    /** Nothing is recorded here, so there is nothing to stop. */
    public void stopListening() {
    }

    /** Drops reports not yet delivered. */
    public boolean destroy() {
        handler.removeCallbacksAndMessages(null);
        return true;
    }
}
