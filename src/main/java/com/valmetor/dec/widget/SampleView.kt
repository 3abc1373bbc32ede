/*
 * A sample-room picture of fixed size, cropped to fill its 150×100 dp box. imageUrl and onClick
 * each return the view, so calls can be chained.
 */
package com.valmetor.dec.widget

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.valmetor.R

/**
 * A sample-room picture in the decoration tab's row of VR rooms; a tap runs the given block.
 */
class SampleView(context: Context) : AppCompatImageView(context) {

    init {
        val density = resources.displayMetrics.density
        // LinearLayout params, so the view suits a LinearLayout parent. The end margin spaces
        // pictures 10dp apart in a row.
        layoutParams = LinearLayout.LayoutParams((150 * density).toInt(), (100 * density).toInt()).apply {
            marginEnd = (10 * density).toInt()
        }
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    fun imageUrl(url: String) = apply {
        // Passes the default drawable as ImageParams' height and the address as its label.
        ImageLoader2.getLazyInstance().load(context, this, ImageParams(height = R.drawable.icon_list_default_small, label = url))
    }

    fun onClick(block: () -> Unit) = apply { setOnClickListener { block() } }
}
