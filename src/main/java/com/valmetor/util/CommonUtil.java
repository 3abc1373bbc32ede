/*
 * Static forwarders for older screens: to change how any of them behaves, change the
 * CustomCommonUtil method it calls, which newer screens use too.
 */
package com.valmetor.util;

import android.content.Context;

import java.util.List;

/**
 * 通用工具类（旧页面使用）, each member doing what its CustomCommonUtil counterpart does.
 */
public class CommonUtil {

    /**
     * 退出登录后清除网页cookie
     */
    public static void removeCookie(Context context) {
        // Removes every WebView cookie, not only the login token.
        CustomCommonUtil.logout(context);
    }

    /**
     * 登录后为host保存登录cookie
     */
    public static void setCookie(Context context, String host) {
        // Stores nothing when host or the saved user token is empty.
        CustomCommonUtil.saveHost(context, host);
    }

    public static String getVersionName(Context context) {
        return CustomCommonUtil.getVersionName(context);
    }

    public static void stepToCallPhone(Context context, String phone) {
        CustomCommonUtil.stepToCallPhone(context, phone);
    }

    public static boolean isMobile(String phone) {
        // Only exactly 11 digits starting with 1 pass, so "+8613800000000", a number with spaces,
        // or null gives false.
        return CustomCommonUtil.isPhone(phone);
    }

    /**
     * 保存图片到SD卡
     */
    public static void downloadPictureSave(Context context, String url) {
        // Returns at once; the copy runs on its own thread, and the outcome is shown later as a
        // toast.
        CustomCommonUtil.saveImage(context, url);
    }

    public static int getMaxNumber(int a, int b, int c) {
        return CustomCommonUtil.getMaxNumber(a, b, c);
    }

    public static List<int[]> getStartEndPosition(String[] subs, String str) {
        return CustomCommonUtil.getStartEndPosition(subs, str);
    }

    public static CharSequence getForegroundColorSpan(String str, List<int[]> positions, int color) {
        return CustomCommonUtil.getForegroundColorSpan(str, positions, color);
    }
}
