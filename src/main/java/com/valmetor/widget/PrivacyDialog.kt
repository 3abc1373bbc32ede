/*
 * Shows a bottom dialog with the privacy prompt text and reject and agree buttons, with two
 * bracketed titles in the text coloured by the color resource p. Callers attach click actions
 * through the chained setters, which need the views found in onCreate and so must run after the
 * dialog is created.
 */
package com.valmetor.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valmetor.R

class PrivacyDialog(private val context: Activity, themeResId: Int) :
    Dialog(context, themeResId) {

    private lateinit var mTitle: AppCompatTextView
    private lateinit var mReject: AppCompatTextView
    private lateinit var mAgree: AppCompatTextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_privacy_home)

        initViews()
        initWindow()
    }

    private fun initViews() {
        mTitle = findViewById(R.id.tv_second)
        mReject = findViewById(R.id.tv_reject)
        mAgree = findViewById(R.id.tv_agree)

        val secondText = context.getString(R.string.privacy_home_second)

        // The same resource string is fetched here and again in highlightLinks, so indices found
        // in one apply to the other.
        mTitle.text = highlightLinks(secondText)
    }

    /**
     * Each span starts at an opening marker and ends two characters past the start of the
     * two-character closing marker, so it covers that marker. For example, with the opening marker
     * at 5 and the closing one at 12, the exclusive end is 14 and the span covers 5 to 13. Both
     * markers must appear in the string.
     */
    private fun highlightLinks(text: String): SpannableString {

        val spannableString = SpannableString(context.getString(R.string.privacy_home_second))

        //highlight user-agreement
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.p)),
            text.indexOf("《用"),
            text.indexOf("议》") + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        //highlight user-privacy
        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.p)),
            text.indexOf("《隐"),
            text.indexOf("款》") + 2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spannableString
    }

    private fun initWindow() {
        val window = window!!
        val layoutParams: WindowManager.LayoutParams
        window.setWindowAnimations(R.style.Pop_Anim_Translate)
        layoutParams = window.attributes
        val dm = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(dm)
        layoutParams.width = dm.widthPixels
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setGravity(Gravity.BOTTOM)
    }

    fun setOnTitleClickListener(block: () -> Unit): PrivacyDialog {
        // The listener covers the whole text view, so a tap anywhere on the text fires it, not
        // only on a highlighted title.
        mTitle.setOnClickListener { block() }
        return this
    }

    fun setOnRejectClickListener(block: () -> Unit): PrivacyDialog {
        mReject.setOnClickListener { block() }
        return this
    }

    fun setOnAgreeClickListener(block: () -> Unit): PrivacyDialog {
        mAgree.setOnClickListener { block() }
        return this
    }
}
