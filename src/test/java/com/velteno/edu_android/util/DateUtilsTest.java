/*
 * Checks DateUtils' chat-time and time-ago texts against times built relative to now. In chat
 * time, today shows only the time, yesterday gets a prefix, and a date long past is shown in full.
 * Time-ago gives a just-now text, whole hours, or the full date for old times.
 */
package com.velteno.edu_android.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

public class DateUtilsTest {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * Moves back the given number of days, optionally replaces the year, then fixes the time at
     * 08:05. Today at 08:05 may lie later than the moment the test runs and must still format as
     * time only.
     */
    private static String daysAgo(int days, int year) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, -days);
        if (year != 0) {
            c.set(Calendar.YEAR, year);
        }
        c.set(Calendar.HOUR_OF_DAY, 8);
        c.set(Calendar.MINUTE, 5);
        return new SimpleDateFormat(PATTERN, Locale.getDefault()).format(c.getTime());
    }

    private static String chat(String date) {
        // The string is parsed in the same pattern, then formatted from the resulting seconds.
        return DateUtils.formatChatTime(DateUtils.parseToSeconds(date, PATTERN));
    }

    @Test
    public void chatTimeByAge() {
        assertEquals("08:05", chat(daysAgo(0, 0)));
        assertEquals("昨天 08:05", chat(daysAgo(1, 0)));
        assertEquals("2001-03-04 10:20", chat("2001-03-04 10:20"));
    }

    @Test
    public void timeAgo() {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.getDefault());
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.formatTimeAgo(format.format(now), null));
        // 2 hours 1 minute ago is expected to show as "2小时前", whole hours rounded down. The extra
        // minute keeps the age above two hours after the pattern drops the seconds.
        assertEquals("2小时前", DateUtils.formatTimeAgo(format.format(now - 2 * 3600_000L - 60_000L), null));
        assertEquals("2001-03-04 10:20", DateUtils.formatTimeAgo("2001-03-04 10:20", null));
    }
}
