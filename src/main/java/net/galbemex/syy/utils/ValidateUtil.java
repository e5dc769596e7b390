/*
 * Validates user input: an EditText must hold non-blank text, and strings are matched in full
 * against precompiled patterns for an 11-digit mobile number and a signed decimal.
 */
package net.galbemex.syy.utils;

import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class ValidateUtil {

    /** 手机号：1 开头，第二位 3~9，共 11 位数字 */
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 数字：可带正负号和小数 */
    private static final Pattern NUMERIC = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");

    /**
     * 输入框去掉首尾空格后不能为空；为空时聚焦并在框上提示
     */
    public static boolean verifyEditText(EditText editText) {
        // Whitespace-only text counts as empty, so "  " fails.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            editText.requestFocus();
            CharSequence hint = editText.getHint();
            // Falls back to the field's own hint so the error reads like its prompt.
            editText.setError(TextUtils.isEmpty(hint) ? "不能为空" : hint);
            return false;
        }
        return true;
    }

    /** 是否为手机号 */
    public static boolean isCellPhone(String phone) {
        // matches() needs the whole string to fit, so "+8613812345678" fails.
        return CELL_PHONE.matcher(phone).matches();
    }

    /** 是否为数字，如 "12"、"-2.3" */
    public static boolean isNumeric(String str) {
        // The decimal part needs digits on both sides of the point, so "1." and ".5" fail.
        return NUMERIC.matcher(str).matches();
    }
}
