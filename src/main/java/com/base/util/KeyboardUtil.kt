/*
 * Infers keyboard state and navigation bar height from the window's visible display frame.
 */
package com.base.util

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics

object KeyboardUtil {
    /**
     * 判断键盘是否打开。
     */
    fun isKeyboardVisible(activity: Activity): Boolean {
        // 用于存放根 View 显示的 Rect
        val result = 0.6666666666666666 * activity.window!!.decorView.height > Rect().apply {
            // The keyboard counts as open when the visible frame's bottom is less than two thirds
            // of the decor view height; a height of 1800 gives a threshold of 1200.
            activity.window!!.decorView.getWindowVisibleDisplayFrame(this)
        }.bottom

        return result
    }

    /**
     * 获取底部导航按钮的高度
     */
    fun getNavigationBarHeight(activity: Activity): Int {
        var navigationBarHeight = 0
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        val usableHeight = metrics.heightPixels
        val point = Rect()
        activity.window!!.decorView.getWindowVisibleDisplayFrame(point)
        // Display height minus visible bottom, for example 2340 minus 2214 gives 126.
        navigationBarHeight = usableHeight - point.bottom
        return navigationBarHeight
    }

}
