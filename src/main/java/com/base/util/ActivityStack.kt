/*
 * Process-wide registry of live activities, filled and emptied by IActivity's onCreate and
 * onDestroy, plus a separate list of activities marked to be closed together later. exitApp
 * finishes every registered activity and then ends the process with status 0;
 * finishFinishingActivities closes the marked ones and empties that list.
 */
package com.base.util

import android.app.Activity
import kotlin.system.exitProcess

object ActivityStack {
    private val activityList: MutableList<Activity> = ArrayList()
    private val finishingList: MutableList<Activity> = ArrayList()
    /**
     * 添加Activity到堆栈
     */
    fun addActivity(activity: Activity) {
        // Duplicates are ignored, so an activity registered twice needs only one removal.
        if (!activityList.contains(activity)) {
            activityList.add(activity)
        }
    }
    /**
     * 移除Activity
     */
    fun removeActivity(activity: Activity) {
        if (activityList.contains(activity)) {
            activityList.remove(activity)
        }
    }
    /**
     * 退出应用程序
     */
    fun exitApp() {
        ToastUtils.cancelToast()
        for (activity in activityList) {
            activity.finish()
        }
        exitProcess(0)
    }

    /**
     * 记录需要统一关闭的Activity
     */
    fun addFinishingActivity(activity: Activity) {
        if (!finishingList.contains(activity)) {
            finishingList.add(activity)
        }
    }

    /**
     * 统一关闭记录的Activity并清空记录
     */
    fun finishFinishingActivities() {
        for (activity in finishingList) {
            if (!activity.isFinishing) {
                activity.finish()
            }
        }
        finishingList.clear()
    }
}
