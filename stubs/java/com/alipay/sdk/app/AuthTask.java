// Stand-in for the Alipay SDK's sign-in (not served; it needs the Alipay app or its web sign-in and a
// merchant account, which this machine lacks): authV2 always answers resultStatus 6001, cancelled by
// the user.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
