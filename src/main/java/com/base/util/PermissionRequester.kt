/*
 * Runs an action once runtime permissions are available, asking the hosting activity for them when
 * needed. Each method checks through PermissionChecker; if everything is already granted, next
 * runs immediately, otherwise the request goes through IActivityNoTitle.requestPermissions and the
 * listener routes the outcome to next or denied. The two methods differ only in taking one
 * permission or an array.
 */
package com.base.util

import com.base.frame.ui.IActivityNoTitle
import com.base.frame.ui.IFragment

object PermissionRequester {
    fun requestPermission(
        fragment: androidx.fragment.app.Fragment,
        permission: String,
        next: () -> Unit,
        denied: () -> Unit
    ) {
        if (PermissionChecker.isPermissionDenied(permission)) {
            // activity!! throws if the fragment is detached; a host that is not an
            // IActivityNoTitle gets no request, and neither next nor denied is called.
            if (fragment.activity!! is IActivityNoTitle) {
                (fragment.activity!! as IActivityNoTitle).requestPermissions(
                    arrayOf(permission),
                    object : IActivityNoTitle.PermissionListener {
                        override fun onGranted() {
                            next.invoke()
                        }

                        override fun onDenied(deniedPermissions: List<String>) {
                            // Only IFragment instances post the missing-permission toast and call
                            // denied; for other fragments a refusal triggers no callback.
                            if (fragment is IFragment<*>) {
                                fragment.getViewModelInstance().uiEvents().toastEvent().value = "缺少必要权限，请先授权"
                                denied.invoke()
                            }
                        }
                    }
                )
            }
        } else {
            next.invoke()
        }
    }

    fun requestPermissions(
        fragment: androidx.fragment.app.Fragment,
        permission: Array<String>,
        next: () -> Unit,
        denied: () -> Unit
    ) {
        if (PermissionChecker.isAnyPermissionDenied(permission)) {
            if (fragment.activity!! is IActivityNoTitle) {
                (fragment.activity!! as IActivityNoTitle).requestPermissions(
                    permission,
                    object : IActivityNoTitle.PermissionListener {
                        override fun onGranted() {
                            next.invoke()
                        }

                        override fun onDenied(deniedPermissions: List<String>) {
                            if (fragment is IFragment<*>) {
                                fragment.getViewModelInstance().uiEvents().toastEvent().value = "缺少必要权限，请先授权"
                                denied.invoke()
                            }
                        }
                    }
                )
            }
        } else {
            next.invoke()
        }
    }
}
