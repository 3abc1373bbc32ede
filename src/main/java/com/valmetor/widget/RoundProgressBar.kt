/*
 * Draws a full grey ring and, over it, an orange arc whose sweep is progress as a whole-number
 * percentage of max. The same percentage is written in the centre. Setting max or progress redraws
 * the view.
 */
package com.valmetor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 圆形下载进度: a ring that fills clockwise from the top as progress goes from 0 to max, with the
 * percentage in the middle.
 */
class RoundProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()

    var max: Int = 100
        set(value) {
            field = value
            invalidate()
        }

    var progress: Int = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The ring is a twelfth of the width thick, and the oval is inset by half of that so the
        // stroke stays inside the view. A width of 120 gives a stroke of 10 and an oval from 5 to
        // 115.
        val stroke = width / 12f
        oval.set(stroke / 2, stroke / 2, width - stroke / 2, height - stroke / 2)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = stroke
        paint.color = Color.LTGRAY
        canvas.drawArc(oval, 0f, 360f, false, paint)
        paint.color = Color.rgb(0xff, 0x7a, 0x1a)
        // An integer percent clamped to 0..100, or 0 when max is not positive. Progress 37 of 200
        // gives 3700 / 200 = 18, which is a 64.8 degree arc.
        val percent = if (max > 0) (progress * 100 / max).coerceIn(0, 100) else 0
        // -90 degrees starts the arc at the top, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90f, percent * 3.6f, false, paint)
        paint.style = Paint.Style.FILL
        paint.color = Color.WHITE
        paint.textSize = width / 5f
        paint.textAlign = Paint.Align.CENTER
        // Subtracting half of descent plus ascent centres the text vertically on the view's
        // middle.
        canvas.drawText("$percent%", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
