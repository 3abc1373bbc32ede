package com.valmetor.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * 应用全局配置
 */
public class AppConfig {

    private static Context appContext;
    private static boolean debug;

    /**
     * Called once from the application's onCreate. Keeps the application context for the utilities
     * that take none (ImageLoadingConfig) and reads whether this build is debuggable, which
     * LogUtil uses to decide whether to log.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        debug = (appContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Null until init has run.
     */
    static Context getContext() {
        return appContext;
    }

    static boolean isDebug() {
        return debug;
    }
}
