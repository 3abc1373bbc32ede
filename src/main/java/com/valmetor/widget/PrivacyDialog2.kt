/*
 * Displays a privacy title and text in a bottom-anchored dialog that fills the display width and
 * the window height. onCreate inflates the layout, binds the title, content and close views, and
 * sizes the window. The setters change those views, so they work only after creation, and each
 * returns the dialog for chaining. The close button runs the supplied callback only and does not
 * dismiss the dialog itself.
 */
package com.valmetor.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.valmetor.R

class PrivacyDialog2(private val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {
    private lateinit var titleView: AppCompatTextView
    private lateinit var contentView: AppCompatTextView
    private lateinit var closeButton: AppCompatImageView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy)
        initViews()
        setupWindow()
    }

    private fun initViews() {
        // This id comes from com.ixlevia's R, not this module's. dialog_privacy must still
        // contain it, or the non-null cast throws.
        titleView = findViewById(com.ixlevia.R.id.tv_title) as AppCompatTextView
        contentView = findViewById(R.id.tv_content) as AppCompatTextView
        closeButton = findViewById(R.id.iv_close) as AppCompatImageView
    }

    private fun setupWindow() {
        // Unlike PhotoPickDialog, a null window here throws on the non-null assertion.
        val window = this.window!!
        window.setWindowAnimations(R.style.Pop_Anim_Translate)
        val lp = window.attributes
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        lp.width = metrics.widthPixels
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        window.attributes = lp
        window.setGravity(Gravity.BOTTOM)
    }
    fun setTitleText(title: String?): PrivacyDialog2{
        // Null, empty and the literal string "null" are all skipped, leaving whatever title the
        // layout already shows.
        if ((!title.isNullOrEmpty()) && title != "null") {
            titleView.text = title
        }
        return this
    }


    fun setContentText(content: String?): PrivacyDialog2 {
        // Uses the same rule as the title: null, empty or "null" keeps the layout's existing text.
        if ((!content.isNullOrEmpty()) && content != "null") {
            contentView.text = content;
        }
        return this
    }

    fun setCloseClickListener(block: () -> Unit): PrivacyDialog2 {
        closeButton.setOnClickListener {
            block()
        }
        return this
    }
}
