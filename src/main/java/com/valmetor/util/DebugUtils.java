/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its application flags.
 */
package com.valmetor.util;

import android.content.pm.ApplicationInfo;

import com.valmetor.application.IKJApp;

public class DebugUtils {

    public static boolean isDebuggable(IKJApp app) {
        return (0 != (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
    }

}
