/*
 * Glide bitmap transformation that cuts the centre square out of a bitmap and paints it as a
 * filled circle onto an ARGB_8888 bitmap taken from the pool. transform ignores the requested
 * output size and passes the bitmap to cropToCircle. The circle's diameter is the constructor
 * value, or the square's side when that value is 0.
 */
package com.base.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import android.util.Log
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Package: com.base.widget
 * ClassName: CircleCropTransformation
 * Description: Glide自定义显示圆形的Transformation
 */
class CircleCropTransformation(private val radius: Float) : BitmapTransformation() {
    protected override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return cropToCircle(pool, toTransform)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
    }

    private fun cropToCircle(pool: BitmapPool, bitmap: Bitmap?): Bitmap? {
        //传递待裁剪的bitmap
        if (bitmap == null) return null
        // The square side is the shorter edge: a 300x200 bitmap gives size 200, cut from x offset
        // 50 and y offset 0.
        val size = Math.min(bitmap.width, bitmap.height)
        //使用匹配大小进行空间裁剪
        val squaredBitmap = Bitmap.createBitmap(bitmap, (bitmap.width - size) / 2,
                (bitmap.height - size) / 2, size, size)
        //创建一个新的bitmap
        var result: Bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888)
        //初始化圆形bitmap
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        }
        //创建BitmapShader渐变为正方形的bitmap
        val canvas = Canvas(result)
        val paint = Paint()
        // CLAMP mode maps squaredBitmap one to one from the canvas origin, so the circle samples
        // the square's matching pixels.
        paint.shader = BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        paint.isAntiAlias = true
        //绘制圆形
        var r = (radius.takeIf { it != 0f } ?: size.toFloat()) / 2f
        Log.d("glide", "radius=$r")
        // The circle is centred in the square, and Glide's pool.get hands out a cleared bitmap, so
        // the area outside the circle stays transparent.
        canvas.drawCircle(size / 2f, size / 2f, r, paint)
        return result
    }

}
