/*
 * Static helpers that read a string meta-data entry from the app's manifest and check whether an
 * activity is still usable.
 */
package com.valmetor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

public class AppUtils {

    /**
     * Returns null when the context is null, the name is empty, the package manager or meta-data
     * bundle is missing, the key is absent, or the package lookup throws.
     */
    public static String getMetaData(Context context, String metaDataName) {
        if (context != null && !TextUtils.isEmpty(metaDataName)) {
            String metaData = null;
            try {
                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    if (applicationInfo != null && applicationInfo.metaData != null) {
                        metaData = applicationInfo.metaData.getString(metaDataName);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return metaData;
        }
        return null;
    }

    //判断activity是否存在或者销毁
    public static Boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }

        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone; the
        // boxed result is never null.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            return !activity.isDestroyed() && !activity.isFinishing();
        } else {
            return !activity.isFinishing();
        }
    }
}
