/*
 * Reads a string meta-data value from the app's manifest entry, falling back to a fixed default.
 */
package com.base.util

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

object ChannelUtil {
    fun readMetaData(context: Context?, fieldName: String?): String? {
        var metaData: String? = ""
        // A null context or empty field name returns the empty string at once, bypassing the
        // default applied below.
        if (context == null || TextUtils.isEmpty(fieldName)) {
            return metaData
        }
        try {
            val pm = context.packageManager
            if (null != pm) {
                val appInfo = pm.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (null != appInfo.metaData) {
                    metaData = appInfo.metaData.getString(fieldName)
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        // A missing key, a non-string value, absent meta-data and a failed lookup all end up here
        // with the same default.
        if (metaData.isNullOrEmpty()) {
            metaData = "guanwang"
        }
        return metaData
    }
}
