/*
 * Holds date pattern constants and formats epoch-millisecond timestamps with any given pattern.
 */
package com.belveren.client.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

public class DateUtil {
    public final static String MONTH_DAY = "MM-dd";
    public final static String DATE_CN = "yyyy年MM月dd日";
    public final static String MONTH_DAY_CN = "MM月dd日";
    public final static String YEAR_MONTH_CN = "yyyy年MM月";
    public final static String DATE_SLASH = "yyyy/MM/dd";
    public final static String DATE_DMY_SLASH = "dd/MM/yyyy";
    public final static String DATE_FORMAT = "yyyy-MM-dd";
    public final static String DATE_DOT = "yyyy.MM.dd";
    public final static String DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
    public final static String DATE_TIME_MINUTE_ALT = "yyyy-MM-dd HH:mm";
    public final static String TIME_HMS = "HH:mm:ss";

    @SuppressLint("SimpleDateFormat")
    public static String formatDate(long date, String pattern) {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class; the long is
        // read as milliseconds since the epoch in the default time zone.
        return new SimpleDateFormat(pattern).format(date);
    }
}
