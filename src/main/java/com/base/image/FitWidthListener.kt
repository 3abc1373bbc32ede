/*
 * Once a bitmap arrives, the view is switched to FIT_XY so the drawn image fills exactly the
 * bounds this listener computes. The listener only changes layout params and always returns false,
 * so Glide still sets the bitmap on the target itself and still shows the error drawable on
 * failure.
 */
package com.base.image

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import com.base.util.Logger
import com.bumptech.glide.load.engine.GlideException

// 将图片宽度设为width，并按比例计算高度
class FitWidthListener(private val context: Context, private val options: ImageParams, private val view: ImageView, private val width: Int) : com.bumptech.glide.request.RequestListener<Bitmap> {
    override fun onResourceReady(
        bitmap: Bitmap?,
        model: Any?,
        target: com.bumptech.glide.request.target.Target<Bitmap>?,
        dataSource: com.bumptech.glide.load.DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        if(bitmap != null){
            Logger.logDebug("imageView", "width is ${bitmap.width} and height is ${bitmap.height} and url is ${options.label}")
            if(view.scaleType != ImageView.ScaleType.FIT_XY) view.scaleType = ImageView.ScaleType.FIT_XY
            // Multiplying before dividing keeps integer precision: width 720 and a 1080×1920
            // bitmap give 720*1920/1080 = 1280.
            val newHeight = width * bitmap.height / bitmap.width
            var lp = view.layoutParams
            if(lp == null){
                lp = ViewGroup.LayoutParams(width, newHeight)
            }
            lp.height = newHeight
            lp.width = width
            view.layoutParams = lp
        }else{
            Log.e("imageView", "resource is null")
        }
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
