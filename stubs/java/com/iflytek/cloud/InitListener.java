// Stand-in for iFlytek MSC's engine set-up callback (not served; see SpeechRecognizer).
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
