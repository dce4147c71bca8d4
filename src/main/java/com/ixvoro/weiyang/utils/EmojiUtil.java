/*
 * Walks a string code point by code point and reports whether any of them falls in a fixed set of
 * emoji and symbol ranges.
 */
package com.ixvoro.weiyang.utils;

/**
 * 表情检查 (昵称不支持表情)
 */
public class EmojiUtil {
    /**
     * An empty string returns false, and a null source throws NullPointerException.
     */
    public static boolean containsEmoji(String source) {
        int i = 0;
        while (i < source.length()) {
            int cp = source.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            // Stepping by charCount reads a surrogate pair such as U+1F600 as one code point
            // instead of two halves.
            i += Character.charCount(cp);
        }
        return false;
    }

    private static boolean isEmoji(int cp) {
        // The ranges also cover arrows, dingbats, the variation selector and the zero-width
        // joiner, so those symbols count as emoji too.
        return (cp >= 0x1F000 && cp <= 0x1FAFF)             // 各种表情符号
                || (cp >= 0x2600 && cp <= 0x27BF)              // 杂项符号, 装饰符号
                || (cp >= 0x2B00 && cp <= 0x2BFF)              // 箭头, 星号等
                || cp == 0xFE0F || cp == 0x200D                // 表情变体, 连接符
                || (cp >= 0x2190 && cp <= 0x21FF);             // 箭头
    }
}
