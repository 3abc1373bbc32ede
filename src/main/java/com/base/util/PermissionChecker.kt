/*
 * Reports whether permissions are missing, checked against the context from AppContext.getContext.
 */
package com.base.util

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object PermissionChecker {
    /**
     * True as soon as one entry is not granted; an empty array gives false. Below API 23 both
     * methods report false, since permissions are granted at install time there.
     */
    fun isAnyPermissionDenied(permission: Array<String>): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permission.any { perm ->
                ContextCompat.checkSelfPermission(
                    AppContext.getContext(),
                    perm
                ) != PackageManager.PERMISSION_GRANTED
            }
        } else false
    }

    fun isPermissionDenied(permission: String): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ContextCompat.checkSelfPermission(AppContext.getContext(), permission) != PackageManager.PERMISSION_GRANTED
        } else false
    }
}
