/*
 * Checks strings against the CJK range U+4E00 to U+9FA5 plus ASCII letters, digits and underscore.
 * Example: getLength("ab中") is 1+1+2 = 4. An empty string has no invalid chars, and isChinese("")
 * is false.
 */
package com.velteno.edu_android.util;

/**
 * description：字符串校验工具类
 */
public class StringCheckUtils {

    /**
     * 字符长度：1个汉字为2个字符，其他字符为1个
     */
    public static int getLength(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            length += isChineseChar(str.charAt(i)) ? 2 : 1;
        }
        return length;
    }

    /**
     * 是否含有中文、字母、数字、下划线以外的字符
     */
    public static boolean hasInvalidChars(String str) {
        return !str.matches("[\\u4e00-\\u9fa5a-zA-Z0-9_]*");
    }

    /**
     * 是否全部由中文组成
     */
    public static boolean isChinese(String str) {
        return str.matches("[\\u4e00-\\u9fa5]+");
    }

    private static boolean isChineseChar(char c) {
        return c >= '\u4e00' && c <= '\u9fa5';
    }
}
