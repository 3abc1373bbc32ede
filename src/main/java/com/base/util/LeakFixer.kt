/*
 * Clears references that system service objects keep to a context, by writing null into their
 * private fields through reflection. Both methods read the context from
 * AppContext.getStoredContext with !!, so setContext must have stored a context before either
 * runs. fixInputMethodLeak caches the looked-up Field across calls and can switch itself off
 * through a flag; fixClipboardLeak acts only on Samsung devices from API 23 and logs the caught
 * reflection failures through Logger, which writes nothing.
 */
package com.base.util

import android.content.Context
import android.os.Build
import android.view.inputmethod.InputMethodManager
import java.lang.reflect.Field

/**
 * 修复 InputMethodManager、SemClipboardManager、SemPersonaManager 的内存泄漏。
 */
object LeakFixer {

    /**
     * Resolved once from InputMethodManager's class and reused on later calls.
     */
    private var lastServedViewField: Field? = null
    private var inputMethodFixEnabled = true

    /**
     * 修复 InputMethodManager 内存泄漏。
     */
    fun fixInputMethodLeak() {
        // Once inputMethodFixEnabled is false, later calls return before touching the service.
        if (!inputMethodFixEnabled) return
        val context = AppContext.getStoredContext()!!
        val inputMethodManager = context.getSystemService(
            Context.INPUT_METHOD_SERVICE
        ) as InputMethodManager

        val fieldNames = arrayOf("mLastSrvView")
        for (fieldName in fieldNames) {
            // Any exception here, including a missing field, is swallowed, leaving the cache empty
            // and the flag unchanged, so the lookup is tried again on the next call.
            try {
                if (lastServedViewField == null) {
                    lastServedViewField = inputMethodManager.javaClass.getDeclaredField(fieldName)
                }
                if (lastServedViewField == null) {
                    inputMethodFixEnabled = false
                }
                if (lastServedViewField != null) {
                    lastServedViewField!!.isAccessible = true
                    lastServedViewField!!.set(inputMethodManager, null)
                }
            } catch (e: Exception) {
                // 反射失败不影响业务
            }
        }
    }

    /**
     * 修复三星 SemClipboardManager / SemPersonaManager 内存泄漏。
     */
    fun fixClipboardLeak() {
        try {
            // Build.MANUFACTURER must equal the lowercase string exactly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Build.MANUFACTURER == "samsung") {
                // 清除 SemClipboardManager 持有的 Context
                val clipboardManager = AppContext.getStoredContext()!!.getSystemService(
                    Class.forName("com.samsung.android.content.clipboard.SemClipboardManager")
                )
                val clipboardContext = clipboardManager!!.javaClass.getDeclaredField("mContext")
                clipboardContext.isAccessible = true
                clipboardContext.set(clipboardManager, null)
                // 清除 SemPersonaManager 持有的 Context
                val personaManager = AppContext.getStoredContext()!!.getSystemService(
                    Class.forName("com.samsung.android.knox.SemPersonaManager")
                )
                val personaContext = personaManager!!.javaClass.getDeclaredField("mContext")
                personaContext.isAccessible = true
                personaContext.set(personaManager, null)
            }
        } catch (e: ClassNotFoundException) {
            Logger.logDebug("exception", "e is ClassNotFoundException-->" + e.message)
        } catch (e: NoSuchFileException) {
            Logger.logDebug("exception", "e is NoSuchFileException-->" + e.message)
        } catch (e: IllegalAccessException) {
            Logger.logDebug("exception", "e is IllegalAccessException-->" + e.message)
        }
    }
}
