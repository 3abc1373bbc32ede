/*
 * Short toasts from a string resource or plain text, shown through the application context.
 */
package com.valmetor.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtil {

    /**
     * 短时间显示资源文字
     */
    public static void getShortToast(Context context, int resId) {
        // resId must name a string resource, or makeText throws Resources.NotFoundException.
        Toast.makeText(context.getApplicationContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 短时间显示文字
     */
    public static void getShortToastByString(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
