package com.valmetor.dec.widget

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

/**
 * One tab of the main screen's bottom bar: an icon above a title. The setters are chained; the
 * selected and normal pairs are simply the icon and colour shown now.
 */
class HomeTabView(context: Context) : LinearLayout(context) {
    private val icon = AppCompatImageView(context)
    private val title = AppCompatTextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val size = (24 * resources.displayMetrics.density).toInt()
        addView(icon, LayoutParams(size, size))
        title.textSize = 11f
        title.gravity = Gravity.CENTER
        addView(title, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setSelectedIcon(resId: Int) = apply { icon.setImageResource(resId) }

    fun setNormalIcon(resId: Int) = apply { icon.setImageResource(resId) }

    fun setTitle(text: String) = apply { title.text = text }

    fun setSelectedColor(color: Int) = apply { title.setTextColor(color) }

    fun setNormalColor(color: Int) = apply { title.setTextColor(color) }

    fun setOnClick(block: () -> Unit) = apply { setOnClickListener { block() } }

    /** Gives the tab this size in px; the same size again changes nothing. */
    fun setSize(width: Int, height: Int) = apply {
        val lp = layoutParams ?: LayoutParams(width, height)
        if (layoutParams == null || lp.width != width || lp.height != height) {
            lp.width = width
            lp.height = height
            layoutParams = lp
        }
    }
}
