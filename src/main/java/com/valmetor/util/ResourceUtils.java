/*
 * Static shortcuts that resolve colors, strings and dimension pixel sizes against
 * IKJApp.getInstance(), so callers need no Context; getString4 and getString give the same result.
 */
package com.valmetor.util;

import androidx.core.content.ContextCompat;

import com.valmetor.application.IKJApp;

/**
 * Resource工具类
 */
public class ResourceUtils {

    public static int getColor(int id) {
        return ContextCompat.getColor(IKJApp.getInstance(), id);
    }

    public static String getString4(int id) {
        return IKJApp.getInstance().getString(id);
    }

    public static String getString(int id) {
        return IKJApp.getInstance().getString(id);
    }

    public static int getDimensionPixelSize(int id) {
        return IKJApp.getInstance().getResources().getDimensionPixelSize(id);
    }
}
