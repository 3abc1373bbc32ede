package com.valmetor.util

import com.base.util.PermissionChecker

/**
 * 权限请求
 */
object PermissionRequester {
    /**
     * onAllow runs when every permission is already granted (always below Android M), onDenied
     * otherwise; the caller asks for the permissions itself in onDenied. Null callbacks are
     * skipped.
     */
    fun requestPermissions(onAllow: (() -> Unit)?, permissions: Array<String>, onDenied: (() -> Unit)?) {
        if (PermissionChecker.isAnyPermissionDenied(permissions)) {
            onDenied?.invoke()
        } else {
            onAllow?.invoke()
        }
    }
}
