/*
 * Drops emoji-like chars from text being typed or pasted by scanning the inserted range one char
 * at a time and rebuilding it without them.
 */
package net.galbemex.syy.listener;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤掉表情符号
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Built up only in case something must be dropped; its String loses any spans the source
        // had.
        StringBuilder kept = new StringBuilder();
        boolean removed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (isEmojiChar(c)) {
                removed = true;
            } else {
                kept.append(c);
            }
        }
        // null 表示原样接受输入
        return removed ? kept.toString() : null;
    }

    /** 代理对（大多数表情）、杂项符号和装饰符号、变体选择符、零宽连接符 */
    private static boolean isEmojiChar(char c) {
        // Each half of a surrogate pair falls in the first range, so both chars of a pair are
        // dropped; e.g. inserting "a" followed by a two-char emoji returns just "a".
        return (c >= 0xD800 && c <= 0xDFFF)
                || (c >= 0x2600 && c <= 0x27BF)
                || c == 0xFE0E || c == 0xFE0F || c == 0x200D;
    }
}
