/*
 * Callers may log freely: both methods ignore their arguments.
 */
package com.base.util

/**
 * 日志工具，当前不输出任何日志。
 */
object Logger {

    fun logDebug(tag: String, msg: String) {
    }

    fun logError(tag: String, msg: String) {
    }

}
