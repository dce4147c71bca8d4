/*
 * Maps every char of a string to one output char. A fixed override map is checked first, ASCII is
 * kept as is, and other chars are encoded to GB2312 and their two-byte code is looked up in a
 * table of range starts. Chars that match nothing are copied unchanged, so the output always has
 * the same length as the input.
 */
package com.ixvoro.weiyang.utils;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 汉字转拼音首字母 (如 "北京" -> "BJ"), 用于城市列表的排序, 索引和搜索。
 * GB2312 一级汉字按拼音排列, 按编码区间就能得到首字母; 城市名里的二级汉字和多音字另列。
 * 其他字符原样保留。
 */
public class PinyinUtils {
    private static final Charset GB2312 = Charset.forName("GB2312");
    /** 各首字母在 GB2312 一级汉字里的起始编码, 最后一个是一级汉字的结尾 */
    private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
            0xD4D1, 0xD7FA};
    /**
     * There are 23 letters, and CODES has one more entry than LETTERS, so CODES[i + 1] in the
     * lookup loop stays in bounds.
     */
    private static final char[] LETTERS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'O',
            'P', 'Q', 'R', 'S', 'T', 'W', 'X', 'Y', 'Z'};
    /** 城市名里的二级汉字和多音字 */
    private static final Map<Character, Character> SPECIAL = new HashMap<>();

    static {
        SPECIAL.put('重', 'C'); // 重庆
        SPECIAL.put('亳', 'B'); // 亳州
        SPECIAL.put('儋', 'D'); // 儋州
        SPECIAL.put('衢', 'Q'); // 衢州
        SPECIAL.put('泸', 'L'); // 泸州
        SPECIAL.put('漯', 'L'); // 漯河
        SPECIAL.put('濮', 'P'); // 濮阳
    }

    public static String getPingYin(String inputString) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < inputString.length(); i++) {
            // Works per UTF-16 char, so a surrogate pair yields two output chars.
            sb.append(getFirstLetter(inputString.charAt(i)));
        }
        return sb.toString();
    }

    private static char getFirstLetter(char c) {
        Character special = SPECIAL.get(c);
        if (special != null) {
            // The override wins over the range table, so '重' always gives 'C'.
            return special;
        }
        if (c < 0x80) {
            // ASCII, including digits and lowercase letters, is returned unchanged and is not
            // upper-cased.
            return c;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        // Anything that does not encode to exactly two bytes, including chars GB2312 cannot map,
        // is returned unchanged.
        if (bytes.length != 2) {
            return c;
        }
        // & 0xff drops the sign extension of Java bytes, so the two bytes form an unsigned 16-bit
        // code.
        int code = (bytes[0] & 0xff) << 8 | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            // Each range is half-open, [CODES[i], CODES[i + 1]). Codes below the first start or at
            // or above the last entry fall through and return c.
            if (code >= CODES[i] && code < CODES[i + 1]) {
                return LETTERS[i];
            }
        }
        return c;
    }
}
