/*
 * GridView that replaces the parent's height spec with a very large AT_MOST spec, so it measures
 * every row at full height inside a scrolling parent.
 */
package com.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.GridView

/**
 * Package: com.base.widget
 * ClassName: NoScrollGridView
 * Description: 使得GridView适用于ScrollView嵌套
 */
class NoScrollGridView(context: Context, attrs: AttributeSet) : GridView(context, attrs) {
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MAX_VALUE shr 2 keeps the size within the bits MeasureSpec leaves free beside its two
        // mode bits.
        val expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
