package com.valmetor.util;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtil {

    /**
     * Logs under the simple name of the calling class. Only debuggable builds log, since the
     * request parameters logged here can hold passwords and tokens.
     */
    public static void i(Class<?> cls, String msg) {
        if (AppConfig.isDebug()) {
            Log.i(cls.getSimpleName(), String.valueOf(msg));
        }
    }
}
