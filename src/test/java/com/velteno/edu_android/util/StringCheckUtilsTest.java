/*
 * Checks the username helpers. getLength counts a Chinese character as two. hasInvalidChars
 * accepts only Chinese, letters, digits and underscore. isChinese is true only for a non-empty,
 * all-Chinese string.
 */
package com.velteno.edu_android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringCheckUtilsTest {

    @Test
    public void aChineseCharacterCountsTwo() {
        // "ab中" counts 1+1+2 = 4; nine Chinese characters count 9×2 = 18.
        assertEquals(4, StringCheckUtils.getLength("ab中"));
        assertEquals(18, StringCheckUtils.getLength("一二三四五六七八九"));
    }

    @Test
    public void usernamesAllowChineseLettersDigitsAndUnderscore() {
        assertFalse(StringCheckUtils.hasInvalidChars("张三_abc123"));
        assertTrue(StringCheckUtils.hasInvalidChars("abc-1"));
        assertTrue(StringCheckUtils.hasInvalidChars("a b"));
    }

    @Test
    public void isChineseOnlyForChineseCharacters() {
        assertTrue(StringCheckUtils.isChinese("张三"));
        assertFalse(StringCheckUtils.isChinese("张a"));
        assertFalse(StringCheckUtils.isChinese(""));
    }
}
