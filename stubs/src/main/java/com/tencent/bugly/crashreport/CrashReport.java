// Stand-in for Tencent Bugly (crash report SDK, plain stand-in): initCrashReport is a no-op;
// crashes are neither caught nor sent.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
