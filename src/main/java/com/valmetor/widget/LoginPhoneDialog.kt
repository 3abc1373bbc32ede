/*
 * Shows a full-width bottom dialog that collects a phone number for an order. It holds two input
 * fields: one for an already-bound number, prefilled and locked until the edit row is tapped, and
 * one for free entry. bindPhone sets phoneBound, which decides which field is visible and which
 * one getInputPhone reads. The chained setters touch views found in onCreate, so they must run
 * after the dialog is created, for example after show(). Earlier calls reach uninitialised
 * lateinit fields and throw.
 */
package com.valmetor.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.SpannableString
import android.text.Spanned
import android.text.SpannedString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.valmetor.R

class LoginPhoneDialog(private val context: Activity, themeResId: Int) :
    Dialog(context, themeResId) {

    private lateinit var closeView: AppCompatImageView
    private lateinit var headView: AppCompatImageView
    private lateinit var starView: AppCompatImageView
    private lateinit var nameView: AppCompatTextView
    private lateinit var loginPhoneView: AppCompatEditText
    private lateinit var unLoginPhoneView: AppCompatEditText
    private lateinit var editView: LinearLayout
    private lateinit var phoneView: LinearLayout
    private lateinit var orderView: AppCompatButton

    /**
     * False by default, so input is read from the free-entry field until bindPhone receives a
     * usable number.
     */
    private var phoneBound = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_design)

        // Both steps follow setContentView because findViewById needs the inflated layout.
        initViews()
        initWindow()
    }

    private fun initViews() {
        headView = findViewById(R.id.iv_header)
        closeView = findViewById(R.id.iv_close)
        starView = findViewById(R.id.iv_star)
        nameView = findViewById(R.id.tv_name)
        loginPhoneView = findViewById(R.id.et_login_phone)
        editView = findViewById(R.id.ll_modify)
        phoneView = findViewById(R.id.ll_phone)
        orderView = findViewById(R.id.bt_order)
        unLoginPhoneView = findViewById(R.id.et_un_login_phone)

        initHints()
        // Each field's watcher enables the order button exactly when that field is non-empty. Both
        // watchers write to the same button, so whichever field was edited last decides its state.
        loginPhoneView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                orderView.isEnabled = s != null && s.length > 0
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        unLoginPhoneView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                orderView.isEnabled = s != null && s.length > 0
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        val lengthFilter: InputFilter = LengthLimitFilter
        // Only the free-entry field gets filters: an insertion that is exactly one space is
        // dropped, and input is capped at 11 characters. Spaces inside longer inserted text pass
        // the filter and are removed later by getInputPhone.
        unLoginPhoneView.filters = arrayOf(SpaceInputFilter, InputFilter.LengthFilter(11))
    }

    private fun initHints() {
        // Both hints use 12-unit text over the whole string, and the true flag of AbsoluteSizeSpan
        // makes that size dip rather than pixels.
        val ss = SpannableString("请输入手机号")
        val abs = AbsoluteSizeSpan(12, true)
        ss.setSpan(abs, 0, ss.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        loginPhoneView.hint = SpannedString(ss)
        unLoginPhoneView.hint = SpannedString(ss)
    }

    fun bindPhone(phone: String?): LoginPhoneDialog {
        // A literal "null" string counts as missing, just like null or empty. setText(phone) fires
        // the watcher and enables the order button. The edit row then clears and unlocks the
        // field, which disables the button again until a new number is typed.
        if (phone != null && phone.isNotEmpty() && phone != "null") {
            phoneBound = true
            phoneView.visibility = View.VISIBLE
            unLoginPhoneView.visibility = View.GONE
            loginPhoneView.isEnabled = false
            loginPhoneView.setText(phone)
            editView.setOnClickListener {
                loginPhoneView.isEnabled = true
                loginPhoneView.setText("")
                loginPhoneView.setSelection(0)
                loginPhoneView.requestFocus()
            }
        }
        // This is the exact complement of the first branch, so every call sets phoneBound and both
        // rows' visibility.
        if (phone == null || phone.isEmpty() || phone == "null") {
            phoneBound = false
            phoneView.visibility = View.GONE
            unLoginPhoneView.visibility = View.VISIBLE
        }
        return this
    }

    fun setHeadImage(imageUrl: String?): LoginPhoneDialog {
        // Null, empty or "null" URLs skip loading and leave the layout's image as it is.
        if (imageUrl != null && imageUrl.isNotEmpty() && imageUrl != "null") {
            ImageLoader2.getLazyInstance().load(
                context,
                headView,
                0f,
                ImageParams(
                    R.drawable.icon_self_header_default,
                    R.drawable.icon_self_header_default,
                    imageUrl
                )
            )
        }
        return this
    }

    fun setStarVisible(visible: Boolean): LoginPhoneDialog {
        if (visible) {
            starView.visibility = View.VISIBLE
        } else {
            starView.visibility = View.GONE
        }
        return this
    }

    fun setName(name: String?): LoginPhoneDialog {
        // Invalid names leave the current text unchanged.
        if (name != null && name.isNotEmpty() && name != "null") {
            nameView.text = name
        }
        return this
    }

    fun setOnOrderClickListener(block: (phone: String) -> Unit): LoginPhoneDialog {
        // The number is read when the button is clicked, not when the listener is set.
        orderView.setOnClickListener { block(getInputPhone()) }
        return this
    }

    fun setOnCloseClickListener(close: () -> Unit): LoginPhoneDialog {
        closeView.setOnClickListener {
            // The dialog is dismissed before the callback runs.
            dismiss()
            close.invoke()
        }
        return this
    }

    private fun getInputPhone(): String {
        // Trims the chosen field, then strips the inner spaces, so " 138 0000 0000 " becomes
        // "13800000000".
        return (if (phoneBound) loginPhoneView else unLoginPhoneView).text.toString().trim()
            .replace(" ", "")
    }

    private fun initWindow() {
        // Sizes the window to the screen width taken from the activity's display metrics and to
        // full parent height, anchors it to the bottom and applies a translate animation style.
        val window = window!!
        val layoutParams: WindowManager.LayoutParams
        window.setWindowAnimations(R.style.Dialog_Anim_Translate)
        layoutParams = window.attributes
        val dm = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(dm)
        layoutParams.width = dm.widthPixels
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes = layoutParams
        window.setGravity(Gravity.BOTTOM)
    }

    private object SpaceInputFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // Returning "" discards the inserted text, while null keeps it unchanged.
            return if (source == " ") "" else null
        }
    }

    private object LengthLimitFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            return if (source.length > 11) "" else null
        }
    }
}
