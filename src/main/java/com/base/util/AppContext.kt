/*
 * Holds whatever context setContext stores; getStoredContext returns it as is, possibly null,
 * while getContext uses the fallback only when nothing is stored and never caches its result.
 */
package com.base.util

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context

/**
 * Application 上下文。
 * 未设置时 getContext() 通过反射取当前进程的 Application 并取其 applicationContext。
 */
@SuppressLint("StaticFieldLeak")
object AppContext {

    private var appContext: Context? = null

    fun getStoredContext(): Context? = appContext

    fun setContext(context: Context?) {
        appContext = context
    }

    fun getContext(): Context {
        return (appContext ?: let {
            val clazz = Class.forName("android.app.ActivityThread")
            // invoke(null) works because currentApplication is a static method.
            val instance = clazz.getMethod("currentApplication").invoke(null)
            (instance as Application).applicationContext
        })!!
    }

}
