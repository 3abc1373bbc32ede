/*
 * Holds fixed request codes and permission groups for storage and camera access. The camera group
 * repeats the two storage permissions and adds CAMERA.
 */
package com.valmetor.util

import android.Manifest

/**
 * 权限配置工具类
 */
object PermissionConfig {
    /**
     * 存储权限code
     */
    var storageRequestCode = 1011
        /**
         * Readable from anywhere but writable only inside this object.
         */
        private set
    /**
     * 相机权限code
     */
    var cameraRequestCode = 1012
        private set
    /**
     * 存储权限
     */
    val storagePermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    /**
     * 存储、相机权限
     */
    val storageAndCameraPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA
    )
}
