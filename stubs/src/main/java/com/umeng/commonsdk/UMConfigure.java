// Stand-in for Umeng common SDK (analytics set-up, plain stand-in beside MobclickAgent's): init is
// a no-op; nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
