package com.base.util

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarUtil {
    /**
     * 使状态栏透明
     */
    fun setTransparentStatusBar(activity: Activity) {
        val window = activity.window
        // Below KITKAT nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On LOLLIPOP and later the content is laid out under the status bar, and its color is set
            // transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                window.statusBarColor = Color.TRANSPARENT
            } else {
                // On KITKAT both the status and navigation bars become translucent.
                val attributes = window.attributes
                attributes.flags = attributes.flags or (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                window.attributes = attributes
            }
        }
    }
    /**
     * @return 状态栏高度
     */
    fun getStatusBarHeight(): Int {
        val resourceId = AppContext.getContext().resources.getIdentifier("status_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the resource is absent, so 0 is returned then.
        return if (resourceId > 0) {
            AppContext.getContext().resources.getDimensionPixelSize(resourceId)
        } else 0
    }
    /**
     * 设置状态栏字体为黑色，light 为 false 时恢复默认
     */
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        if (light) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                // Only the light flag is added, so the layout flags set by setTransparentStatusBar
                // stay; the false branch clears all flags.
                window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window = activity.window
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            }
        }
    }
}
