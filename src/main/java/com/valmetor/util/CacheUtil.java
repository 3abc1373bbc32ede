package com.valmetor.util;

import android.content.Context;

/**
 * 缓存工具类
 */
public class CacheUtil {

    /**
     * 清除缓存, the same folders the settings screen measures and clears.
     */
    public static void clearCache(Context context) {
        DataCleanManager.clearAllCache(context);
    }
}
