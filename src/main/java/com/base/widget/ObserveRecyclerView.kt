/*
 * RecyclerView that forwards each View scroll change to one optional ScrollListener. It reports
 * whether the list can no longer scroll up, together with the new vertical scroll value t.
 * setOnRecyclerViewScrollListener replaces any earlier listener. Until it is called, scroll
 * changes are not reported.
 */
package com.base.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * Package: com.base.widget
 * ClassName: ObserveRecyclerView
 * Description: 监听RecyclerView滚动
 *
 */
class ObserveRecyclerView(context: Context, attrs: AttributeSet) : RecyclerView(context, attrs) {
    private var scrollListener: ScrollListener? = null

    protected override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        if (scrollListener != null) {
            scrollListener!!.onScrolled(!canScrollVertically(-1), t)
        }
    }

    fun setOnRecyclerViewScrollListener(listener: ScrollListener) {
        scrollListener = listener
    }

    interface ScrollListener {
        fun onScrolled(isTop: Boolean, vScrollY: Int)
    }
}
