/*
 * Shows a full-width share sheet anchored to the bottom, with a close icon and three share
 * options. After onCreate binds the views, callers attach one callback per option through the
 * chained setters. No click handler dismisses the dialog itself, so closing is left to the
 * callbacks.
 */
package com.valmetor.dec.widget

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.valmetor.R

/**
 * The activity is passed only to the Dialog constructor and is not stored. setupWindow reads the
 * display size through the dialog's context instead.
 */
class ShareDialog(activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    private lateinit var closeView: AppCompatImageView
    private lateinit var weChatView: LinearLayout
    private lateinit var friendView: LinearLayout
    private lateinit var copyView: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share)
        initViews()
        setupWindow()
    }

    private fun initViews() {
        closeView = findViewById(R.id.iv_close)
        weChatView = findViewById(R.id.ll_share_we_chat)
        friendView = findViewById(R.id.ll_share_friend)
        copyView = findViewById(R.id.ll_share_copy)
    }

    private fun setupWindow() {
        window!!.apply {
            setWindowAnimations(R.style.Dialog_Anim_Translate)
            val params = attributes
            val displayMetrics = DisplayMetrics()
            (this@ShareDialog.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
            params.width = displayMetrics.widthPixels
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Each setter replaces any earlier listener on its view, and works only after onCreate because
     * the views are lateinit.
     */
    fun setOnCloseListener(close: () -> Unit): ShareDialog {
        closeView.setOnClickListener { close.invoke() }
        return this
    }

    fun setOnWeChatListener(block: () -> Unit): ShareDialog {
        weChatView.setOnClickListener { block.invoke() }
        return this
    }

    fun setOnFriendListener(block: () -> Unit): ShareDialog {
        friendView.setOnClickListener { block.invoke() }
        return this
    }

    fun setOnCopyListener(block: () -> Unit): ShareDialog {
        copyView.setOnClickListener { block.invoke() }
        return this
    }

}
