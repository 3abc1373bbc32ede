/*
 * Thin wrappers over a named private SharedPreferences file; writes use apply, so they reach
 * memory at once and disk asynchronously.
 */
package com.base.util

import android.content.Context

object SharedPrefsUtil {
    fun putString3(context: Context,spName: String, spKey: String, spValue: String) {
        val sp = context.getSharedPreferences(spName,Context. MODE_PRIVATE)
        sp.edit().putString(spKey, spValue).apply()
    }
    fun getString3(context: Context,spName: String, spKey: String, defValue: String): String {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // The !! holds because a non-null default is passed and a missing key returns defValue; a
        // key holding another type throws ClassCastException.
        return sp.getString(spKey, defValue)!!
    }

    fun putBoolean3(context: Context, spName: String, spKey: String, spValue: Boolean) {
        val sp = context.getSharedPreferences(spName,Context. MODE_PRIVATE)
        sp.edit().putBoolean(spKey, spValue).apply()
    }
    fun getBoolean3(context: Context, spName: String, spKey: String, defValue: Boolean): Boolean {
        val sp = context.getSharedPreferences(spName,Context. MODE_PRIVATE)
        return sp.getBoolean(spKey, defValue)
    }
}
