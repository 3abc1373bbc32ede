/*
 * Checks runtime permission grants against the application context held by IKJApp and picks a
 * callback from the result. It only reads grant state and never shows a permission prompt.
 */
package com.valmetor.util

import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.valmetor.application.IKJApp

/**
 * 权限检查工具
 */
object PermissionChecker {
    /**
     * 检查任意权限是否拒绝
     */
    fun anyPermissionDenied(permissions: Array<String>): Boolean {
        // Returns true at the first permission that is not granted, and an empty array returns
        // false.
        permissions.forEach { per ->
            if (ContextCompat.checkSelfPermission(IKJApp.appContext, per) != PackageManager.PERMISSION_GRANTED) {
                return true
            }
        }
        return false
    }

    /**
     * 检查单选权限是否拒绝
     */
    fun isPermissionDenied(permission: String):Boolean{
        return ContextCompat.checkSelfPermission(IKJApp.appContext, permission) != PackageManager.PERMISSION_GRANTED
    }

    /**
     * 请求权限
     * @param onAllow 允许了所有权限
     * @param onDenied 拒绝了权限
     */
    fun requestPermissions(onAllow: (() -> Unit)?,permissions: Array<String>,onDenied: (() -> Unit)?){
        // Below API 23 (M), permissions are granted at install time, so onAllow runs without any
        // check. Null callbacks are skipped.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(anyPermissionDenied(permissions)){
                onDenied?.let { it() }
            }else{
                onAllow?.let { it() }
            }
        }else{
            onAllow?.let { it() }
        }
    }
}
