package com.base.util

import android.content.Context
import android.content.Intent

object PackageUtil {

    /** Opens the app of that package at its launch screen; does nothing when it has none. */
    fun openByPackageName(context: Context, packageName: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
