/*
 * Turns server time strings into seconds and formats times as chat labels and "time ago" labels.
 * All parsing and formatting uses the device's default locale and time zone, and each call makes a
 * new SimpleDateFormat.
 */
package com.velteno.edu_android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * description：时间格式工具类
 * 服务器返回的时间格式为 "yyyy-MM-dd HH:mm"。
 */
public class DateUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm";

    /**
     * 按 pattern 解析时间字符串，返回秒数；无法解析时返回 0
     */
    public static long parseToSeconds(String date, String pattern) {
        try {
            // Dividing by 1000 drops the milliseconds; formatChatTime multiplies by 1000 again.
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 聊天时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     */
    public static String formatChatTime(long seconds) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(seconds * 1000);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Moving the calendar back a day also crosses year boundaries, so on the first day of a
        // year "yesterday" falls in the previous year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (isSameDay(time, now)) {
            pattern = "HH:mm";
        } else if (isSameDay(time, yesterday)) {
            pattern = "昨天 HH:mm";
        } else if (time.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = DEFAULT_PATTERN;
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(time.getTime());
    }

    /**
     * 距今多久：不到1分钟 "刚刚"，不到1小时 "N分钟前"，不到1天 "N小时前"，不到30天 "N天前"，
     * 更早则返回原时间字符串。pattern 为 null 时按 "yyyy-MM-dd HH:mm" 解析；无法解析时原样返回。
     */
    public static String formatTimeAgo(String date, String pattern) {
        Date time;
        try {
            time = new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
        // Integer division truncates, so 119 minutes shows as "1小时前"; a future time gives a
        // negative count and shows "刚刚".
        long minutes = (System.currentTimeMillis() - time.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 60 * 24) {
            return minutes / 60 + "小时前";
        } else if (minutes < 60 * 24 * 30) {
            // Example: 2 days and 23 hours is 4260 minutes, shown as "2天前"; 30 days or more
            // returns the input unchanged.
            return minutes / (60 * 24) + "天前";
        }
        return date;
    }

    private static boolean isSameDay(Calendar a, Calendar b) {
        // Comparing the year together with the day of year keeps the same calendar day in
        // different years apart.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
