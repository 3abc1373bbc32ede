/*
 * Short and long toast helpers. They skip silently on a null context, empty text or the literal
 * text "null". The Res variants first turn a string resource id into text.
 */
package com.base.util

import android.app.Application
import android.content.Context
import android.widget.Toast

object ToastUtils2 {

    /**
     * An Application argument resolves to this more specific overload, which behaves the same as
     * the Context one.
     */
    fun showShortToast(application: Application?, msg: String) {
        application?.apply {
            if (msg.isNotEmpty() && msg != "null") {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 短时间显示Toast
     */
    fun showShortToast(context: Context?, msg: String) {
        context?.apply {
            if (msg.isNotEmpty() && msg != "null") {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 短时间显示Toast
     */
    fun showShortToastRes(context: Context?, msgId: Int) {
        context?.let {
            // getString throws for an id that is not a string resource.
            val text = it.getString(msgId)
            if (!text.isNullOrEmpty() && text != "null") {
                Toast.makeText(it, text, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 长时间显示Toast
     */
    fun showLongToast(application: Application?, msg: String) {
        application?.apply {
            if (msg.isNotEmpty() && msg != "null") {
                Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    fun showLongToastRes(context: Context?, msgId: Int) {
        context?.let {
            val text = it.getString(msgId)
            if (!text.isNullOrEmpty() && text != "null") {
                Toast.makeText(it, text, Toast.LENGTH_LONG).show()
            }
        }
    }
}
