package com.valmetor.dec.widget

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.valmetor.R

/**
 * The custom view of the selected tab in the home and must-see tab rows: its title, larger and
 * bold in the indicator colour.
 */
class IkjTabView(private val context: Context) {

    fun createTabView(text: String): View = AppCompatTextView(context).apply {
        this.text = text
        textSize = 16f
        typeface = Typeface.DEFAULT_BOLD
        gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.color_indicator))
    }

    fun bindText(text: String): View = createTabView(text)
}
