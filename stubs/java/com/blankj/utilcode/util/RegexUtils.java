// Stand-in for blankj utilcode (the served 1.30.7 pulls in AndroidX and lacks CacheUtils): URL check.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

public final class RegexUtils {
    private static final String REGEX_URL = "[a-zA-Z]+://[^\\s]*";

    private RegexUtils() {
    }

    public static boolean isURL(CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(REGEX_URL, input);
    }
}
