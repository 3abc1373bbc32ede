package com.valmetor.dec.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.base.widget.ImageCycleView

/**
 * The star-designer banner at the top of the designer list: each designer's picture with the name
 * under it, moving on by itself once started.
 */
class DesignerBannerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageCycleView(context, attrs) {

    interface OnBannerItemClickListener {
        fun onItemClick(position: Int, view: View?)
    }

    fun setData(images: List<String>, subtitles: List<String>, listener: OnBannerItemClickListener, style: Int) {
        captions = ArrayList(subtitles)
        setImageResources(images, { position, view -> listener.onItemClick(position, view) }, style)
    }

    fun start() = startImageCycle()
}
