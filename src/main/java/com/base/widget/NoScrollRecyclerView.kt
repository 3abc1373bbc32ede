/*
 * RecyclerView that measures its full content height by ignoring the parent's height limit, so an
 * enclosing ScrollView does the scrolling.
 */
package com.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * Package: com.base.widget
 * ClassName: NoScrollRecyclerView
 * Description: 使得RecyclerView适用于ScrollView嵌套
 */
class NoScrollRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A huge AT_MOST size, shifted right by 2 so it fits beside MeasureSpec's mode bits, lets
        // children decide the height.
        val expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2,
                MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, expandSpec)
    }
}
