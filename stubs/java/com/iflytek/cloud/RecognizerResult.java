// Stand-in for iFlytek MSC's recognition result (not served; see SpeechRecognizer): the result JSON
// ("ws" words, each with "cw" candidates holding "w" text).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
