/*
 * Rounds a bitmap for Glide by painting it through a shader into a rounded rectangle of the same
 * size, taken from Glide's pool.
 */
package com.base.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Description: Glide自定义圆角的Transformation, 四个角都按radius(px)圆角
 */
class RoundedCornerTransformation(private val radius: Float) : BitmapTransformation() {
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result is sized like the source, not like outWidth/outHeight. pool.get hands back a
        // cleared bitmap, so the cut-off corners stay transparent.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        Canvas(result).drawRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radius, radius, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the key, so results for 8f ("RoundedCornerTransformation8.0") and
        // for 12f are cached apart.
        messageDigest.update(("RoundedCornerTransformation$radius").toByteArray())
    }
}
