/*
 * Parses the map returned by AuthTask.authV2. Three entries are copied as they are, and the result
 * string is split into key=value pairs, from which only auth_code and result_code are kept.
 */
package net.galbemex.syy.alipay;

import android.text.TextUtils;

import java.util.Map;

/**
 * 支付宝授权结果：resultStatus、result、memo；result 形如
 * success=true&auth_code=xxx&result_code=200&user_id=xxx
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;

    public AuthResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        // Without a result string, resultCode and authCode stay null, so AlipayUtil treats the
        // attempt as failed.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Only the first '=' splits, so a value containing '=' keeps the rest. A pair without
            // '=' is skipped.
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String key = pair.substring(0, index);
            // 值可能带引号
            String value = pair.substring(index + 1).replace("\"", "");
            // Other keys are ignored; if a key repeats, its last value wins.
            if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("result_code".equals(key)) {
                resultCode = value;
            }
        }
    }

    /**
     * 9000 成功，6001 用户取消
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * 200 授权成功
     */
    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
