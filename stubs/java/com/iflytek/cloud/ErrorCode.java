// Stand-in for iFlytek MSC's error codes (not served; see SpeechRecognizer).
package com.iflytek.cloud;

public class ErrorCode {

    public static final int SUCCESS = 0;

    /** 没有可用的网络连接 */
    public static final int ERROR_NO_NETWORK = 20001;
}
