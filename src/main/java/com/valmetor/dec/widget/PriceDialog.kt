/*
 * Shows a full-width dialog pinned to the bottom that collects a city choice, area, nickname and
 * phone number, and displays a price-level image. After onCreate binds the views, a global layout
 * listener on the root shifts its top margin while the soft keyboard is open and restores it when
 * the keyboard closes. Callers attach click callbacks through the chained setters and read typed
 * values back with the getters, and none of these can run before onCreate.
 */
package com.valmetor.dec.widget

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.base.util.KeyboardUtil
import com.valmetor.R

/**
 * 价格弹窗
 */
class PriceDialog(val activity: Activity, themeResId: Int) : Dialog(activity, themeResId) {

    private lateinit var rootView: LinearLayout

    private lateinit var priceView: AppCompatImageView
    private lateinit var cityWrapper: RelativeLayout
    private lateinit var cityView: AppCompatButton
    private lateinit var areaView: AppCompatEditText
    private lateinit var nickView: AppCompatEditText
    private lateinit var phoneView: AppCompatEditText

    private lateinit var orderView: AppCompatImageView
    private lateinit var closeView: AppCompatImageView

    /**
     * Root height recorded on the first layout pass with the keyboard hidden; it stays 0 until
     * such a pass occurs.
     */
    private var contentHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home_price)
        initViews()
        // Must follow initViews, because the listener is attached to rootView.
        setupRootLayoutListener()
        setupWindow()
    }

    private fun initViews() {
        rootView = findViewById(R.id.ll_root)
        priceView = findViewById(R.id.iv_price)
        cityWrapper = findViewById(R.id.fl_city)
        cityView = findViewById(R.id.et_city)
        areaView = findViewById(R.id.et_area)
        nickView = findViewById(R.id.et_nick)
        phoneView = findViewById(R.id.et_phone)
        orderView = findViewById(R.id.iv_order)
        closeView = findViewById(R.id.iv_close)
    }

    /**
     * Dialog根布局监听布局完成事件
     */
    private fun setupRootLayoutListener() {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (KeyboardUtil.isKeyboardVisible(activity)) {
                    val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
                    // A margin still at 0 means the shift has not been applied for this keyboard
                    // showing. Assigning layoutParams triggers another layout pass, and this check
                    // stops the shift from being reapplied on each one.
                    if (layoutParams.topMargin == 0) {
                        // Pulls the root up by the navigation bar height; for example, a 126px bar
                        // gives a top margin of -126.
                        layoutParams.topMargin = -KeyboardUtil.getNavigationBarHeight(activity)
                        // If the keyboard has shrunk the root below its recorded height, the root
                        // is pinned back to that height. While contentHeight is still 0 this never
                        // applies.
                        if (rootView.height < contentHeight) {
                            layoutParams.height = contentHeight
                        }
                        rootView.layoutParams = layoutParams
                    }
                } else {
                    if (contentHeight == 0) {
                        contentHeight = rootView.height
                    }
                    val layoutParams = rootView.layoutParams as ViewGroup.MarginLayoutParams
                    // Resets only when a negative margin is present, so passes with the keyboard
                    // hidden don't reassign layoutParams each time.
                    if (layoutParams.topMargin < 0) {
                        layoutParams.topMargin = 0
                        rootView.layoutParams = layoutParams
                    }
                }
            }
        })
    }

    private fun setupWindow() {
        window!!.apply {
            setWindowAnimations(R.style.Pop_Anim_Translate)
            val params = attributes
            val displayMetrics = DisplayMetrics()
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
            params.width = displayMetrics.widthPixels
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            attributes = params
            setGravity(Gravity.BOTTOM)
        }
    }

    fun setOnOrderListener(block: () -> Unit): PriceDialog {
        orderView.setOnClickListener { block.invoke() }
        return this
    }

    fun setOnCloseListener(block: () -> Unit): PriceDialog {
        closeView.setOnClickListener { block.invoke() }
        return this
    }

    fun setOnCityListener(block: () -> Unit): PriceDialog {
        // Both the container and the button inside it run the same block, so a tap on either one
        // counts.
        cityWrapper.setOnClickListener { block.invoke() }
        cityView.setOnClickListener { block.invoke() }
        return this
    }

    /**
     * @param level 等级
     */
    fun setPriceLevel(level: Int) {
        // Levels 0 to 4 select the first to fifth image. Any other value, such as -1 or 7, shows
        // the sixth.
        when (level) {
            0 -> priceView.setImageResource(R.drawable.dialog_price_first)
            1 -> priceView.setImageResource(R.drawable.dialog_price_second)
            2 -> priceView.setImageResource(R.drawable.dialog_price_third)
            3 -> priceView.setImageResource(R.drawable.dialog_price_fourth)
            4 -> priceView.setImageResource(R.drawable.dialog_price_fifth)
            else -> priceView.setImageResource(R.drawable.dialog_price_sixth)
        }
    }

    fun setCity(text: String?) {
        // Null, empty and the literal string "null" are ignored, leaving the button's existing
        // text and colour unchanged.
        if (text.isNullOrEmpty() || text == "null") return
        cityView.text = text
        cityView.setTextColor(ContextCompat.getColor(activity, R.color.color_3))
    }

    /**
     * Returns the raw field text with no trimming or validation; an empty field gives an empty
     * string.
     */
    fun getNickname(): String {
        return nickView.text.toString()
    }

    fun getArea(): String {
        return areaView.text.toString()
    }

    fun getPhone(): String {
        return phoneView.text.toString()
    }

}
