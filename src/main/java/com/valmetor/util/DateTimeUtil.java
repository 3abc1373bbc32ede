/*
 * Turns a message time into a short label relative to now, checking today, then yesterday, then
 * the current year, in the device's default time zone.
 */
package com.valmetor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class DateTimeUtil {

    /**
     * 会话列表的消息时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd".
     */
    public static String dateFomatForPassenger(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar yesterday = Calendar.getInstance();
        // Calendar.add rolls across years, so on January 1 this is December 31 of last year, which
        // sameDay still matches.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(now, then)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (sameDay(yesterday, then)) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        } else if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
        } else {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        // The year must match too, since day-of-year alone would match the same date a year apart.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
