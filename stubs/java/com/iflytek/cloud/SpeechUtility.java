// Stand-in for iFlytek MSC (not served; speech needs iFlytek's cloud and vendor libraries, which this
// machine lacks): the app-wide set-up; there is no engine to set up here.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;

    public static SpeechUtility createUtility(Context context, String params) {
        if (utility == null) {
            utility = new SpeechUtility();
        }
        return utility;
    }
}
