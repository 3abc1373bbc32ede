/*
 * Returns the installed package's versionName, falling back to a fixed version string when the
 * lookup fails or the manifest declares no name.
 */
package com.base.util

import android.content.Context
import android.content.pm.PackageManager

object VersionUtil {
    /**
     * 获取当前App版本
     */
    fun getVersionName(context: Context): String? {
        var versionName: String? = null
        try {
            versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return if (versionName == null) {
            "5.3.1"
        } else {
            versionName
        }
    }
}
