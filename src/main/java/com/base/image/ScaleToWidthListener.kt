/*
 * Resizes the AppCompatImageView only for bitmaps wider than width, switching it to FIT_XY and
 * setting a proportional height while leaving the width param untouched. Narrower or equal bitmaps
 * leave the layout and scale type as they are, and returning false lets Glide still display the
 * bitmap or the error drawable.
 */
package com.base.image

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.base.util.Logger
import com.bumptech.glide.load.engine.GlideException

// 图片宽度超过width时，按width等比缩放高度
class ScaleToWidthListener(private val context: Context, private val options: ImageParams, private val width: Int, private val view: AppCompatImageView) : com.bumptech.glide.request.RequestListener<Bitmap> {
    override fun onResourceReady(bitmap: Bitmap?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, dataSource: com.bumptech.glide.load.DataSource?, isFirstResource: Boolean): Boolean {
        if(bitmap != null){
            Logger.logDebug("imageView", "imageWidth is ${width} and width is ${bitmap.width} and height is ${bitmap.height} and url is ${options.label}")
            // Width 600 with a 1200×800 bitmap gives 600*800/1200 = 400; a bitmap exactly 600 wide
            // is not wider, so nothing changes.
            if(bitmap.width > width){
                if(view.scaleType != ImageView.ScaleType.FIT_XY) view.scaleType = ImageView.ScaleType.FIT_XY
                val newHeight = width * bitmap.height / bitmap.width
                var lp = view.layoutParams
                if(lp == null){
                    lp = ViewGroup.LayoutParams(width, newHeight)
                }
                lp.height = newHeight
                view.layoutParams = lp
            }
        }else{
            Log.e("imageView", "resource is null")
        }
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: com.bumptech.glide.request.target.Target<Bitmap>?, isFirstResource: Boolean): Boolean {
        return false
    }
}
