/*
 * Adds equal horizontal gaps between the columns of a staggered grid. Each item's left and right
 * offsets come from its span index, so every item gives up the same total width and neighbouring
 * columns end up `spacing` pixels apart.
 */
package com.base.frame.decoration

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.base.util.Logger

class StaggeredDividerItemDecoration(private val context: Context, private val spacing: Float,
                                     private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With COMPLEX_UNIT_PX the value comes back unchanged, so h is `spacing` truncated to
        // whole pixels.
        val h = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, spacing, context.resources.displayMetrics).toInt()
        Logger.logDebug("StaggeredDividerItemDecoration", "height is $h")
        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager.
        val p = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        //瀑布流的左右间距，因为瀑布流中每个item检测的都是高度而非宽度，所以只需要处理左右即可
        if (p.spanIndex == 0) {  //span的下标从0开始
            outRect.left = 0
        } else {
            outRect.left = p.spanIndex * h / spanCount
        }
        // Example with h=30 and spanCount=3: span 0 gets 0/20, span 1 gets 10/10 and span 2 gets
        // 20/0, so each gap is 30.
        outRect.right = h - (p.spanIndex + 1) * h / spanCount
    }
}
