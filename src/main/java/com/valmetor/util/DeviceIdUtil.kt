/*
 * Produces an identifier string for the device: the system ANDROID_ID when available, otherwise a
 * UUID built from hashes of Build properties and the serial field. getDeviceId is the entry point
 * and calls buildDeviceId only as the fallback, and neither method keeps any state.
 */
package com.valmetor.util

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.provider.Settings
import java.util.UUID

object DeviceIdUtil {
    /**
     * 伪id前缀
     */
    private const val APP_SIGNING = "35"

    /**
     * 获取设备唯一id
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String {
        val deviceId: String? = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        //为空时使用拼装的伪id
        return if (deviceId.isNullOrEmpty()) buildDeviceId() else deviceId
    }

    /**
     * 拼装伪id
     */
    fun buildDeviceId(): String {
        // The seed is the prefix followed by seven digits, each a field's length mod 10. For
        // example, a BRAND of "google" (6 characters) contributes 6, so the seed varies only with
        // these lengths.
        val sbDeviceId = StringBuilder()
        //主板名
        sbDeviceId.append(APP_SIGNING).append(Build.BOARD.length % 10)
            //手机品牌
            .append(Build.BRAND.length % 10)
            //cpu 架构
            .append(Build.CPU_ABI.length % 10)
            //设备
            .append(Build.DEVICE.length % 10)
            //生产厂商
            .append(Build.MANUFACTURER.length % 10)
            //型号
            .append(Build.MODEL.length % 10)
            //产品名
            .append(Build.PRODUCT.length % 10)
        var rawId = sbDeviceId.toString()
        val serial: String
        try {
            // The serial field is read by reflection, and any failure hashes the literal "serial"
            // instead, so the result is still deterministic.
            serial = Build::class.java.getField("SERIAL").get(null).toString()
            rawId = UUID(rawId.hashCode().toLong(), serial.hashCode().toLong()).toString()
        } catch (e: Exception) {
            rawId = UUID(rawId.hashCode().toLong(), "serial".hashCode().toLong()).toString()
        }
        return rawId;
    }
}
