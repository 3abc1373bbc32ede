// Stand-in for Umeng analytics (analytics SDK, not served with the calls the app makes: the
// served umsdk analytics has no updateOnlineConfig): every call is a no-op that at most logs in
// debug mode; nothing is collected or sent.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public enum EScenarioType {
        E_UM_NORMAL
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void openActivityDurationTrack(boolean enable) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
        log("page start: " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end: " + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        log("event: " + eventId);
    }

    public static void reportError(Context context, Throwable error) {
        log("error: " + error);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
