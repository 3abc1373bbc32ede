/*
 * Caches screen width and height in pixels from the default display metrics, filling both fields
 * in a single read whichever getter runs first.
 */
package com.base.util

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager

object ScreenSizeUtil{
    private var screenWidth = 0
    private var screenHeight = 0
    fun getScreenWidth(): Int {
        if (screenWidth <= 0) {
            // Needs a context stored through AppContext.setContext; the cache is never refreshed,
            // so values from the first read stay after rotation.
            val windowManager = AppContext.getStoredContext()!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
        }
        return screenWidth
    }
    fun getScreenHeight(): Int {
        if (screenHeight <= 0) {
            val windowManager = AppContext.getStoredContext()!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val dm = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(dm)
            screenWidth = dm.widthPixels
            screenHeight = dm.heightPixels
        }
        return screenHeight
    }
}
