/*
 * Item decoration for RecyclerViews laid out by GridLayoutManager or StaggeredGridLayoutManager,
 * which reserves space and paints a drawable divider to the right of and below each item.
 * getItemOffsets uses the span count and the adapter's item count to decide whether a position is
 * in the last row or the last column, and drops the bottom or right gap there. onDraw then paints
 * a bottom strip and a right strip for every attached child, sized by the drawable's intrinsic
 * width and height. The drawable comes from the constructor or, when none is given, from the grid
 * divider shape resource.
 */
package com.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.base.R
import com.base.util.Logger

/**
 * Package: com.base.widget
 * ClassName: GridDividerDecoration
 * Description: Grid分割线
 *
 */
class GridDividerDecoration(ctx: Context, divider: Drawable? = null) : RecyclerView.ItemDecoration() {
    private var divider: Drawable? = null

    /**
     * The drawing and offset code dereference divider with `!!`, so it must be non-null once this
     * block has run.
     */
    init {
        this.divider = divider
        if (divider == null) {
            this.divider = ContextCompat.getDrawable(ctx, R.drawable.shape_grid_divider)
        }
    }

    /**
     * Every visible child gets both strips, including children in the last row or column, where
     * getItemOffsets leaves the gap at zero.
     */
    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        drawHorizontal(canvas, parent)
        drawVertical(canvas, parent)
    }


    /**
     * Returns -1 for any other layout manager. The row and column checks then return false, so
     * every item gets both gaps.
     */
    private fun getSpanCount(parent: RecyclerView): Int {
        // 列数
        var spanCount = -1
        val layoutManager = parent.layoutManager
        when (layoutManager) {
            is GridLayoutManager -> spanCount = layoutManager.spanCount
            is StaggeredGridLayoutManager -> spanCount = layoutManager.spanCount
        }
        return spanCount
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val left = child.left - params.leftMargin
            // The right edge is extended by the divider width, so the bottom strip also fills the
            // corner where it meets the same child's right strip.
            val right = child.right + params.rightMargin + divider!!.intrinsicWidth
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)

            val params = child.layoutParams as RecyclerView.LayoutParams
            val top = child.top - params.topMargin
            val bottom = child.bottom + params.bottomMargin
            // The right strip covers only the child's height plus its vertical margins. The corner
            // below it is painted by drawHorizontal.
            val left = child.right + params.rightMargin
            val right = left + divider!!.intrinsicWidth

            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(canvas)
        }
    }

    private fun isLastColumn(parent: RecyclerView, pos: Int, spanCount: Int,
                             childCount: Int): Boolean {
        var childCount = childCount
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Only the raw position is used: with spanCount 3, this matches positions 2, 5 and 8.
            if ((pos + 1) % spanCount == 0) {// 如果是最后一列，则不需要绘制右边
                return true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                if ((pos + 1) % spanCount == 0)
                // 如果是最后一列，则不需要绘制右边
                {
                    return true
                }
            } else {
                // In horizontal staggered mode the spans are rows, so the last column is the final
                // group. With 7 items and 3 spans, 7 % 3 is 1 and the count becomes 6, so only
                // position 6 qualifies.
                childCount -= if (childCount % spanCount == 0) spanCount else childCount % spanCount
                return if (pos >= childCount) {
                    true
                } else
                    false// 如果是最后一列，则不需要绘制右边
            }
        }
        return false
    }

    private fun isLastRow(parent: RecyclerView, pos: Int, spanCount: Int,
                          childCount: Int): Boolean {
        var childCount = childCount
        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Moves childCount to the first position of the last row; with 10 items and 3 spans this
            // gives 9, so only position 9 counts as last row.
            childCount -= if (childCount % spanCount == 0) spanCount else childCount % spanCount
            if (pos >= childCount)
            // 如果是最后一行，则不需要绘制底部
            {
                return true
            }
        } else if (layoutManager is StaggeredGridLayoutManager) {
            val orientation = layoutManager.orientation
            // StaggeredGridLayoutManager 且纵向滚动
            if (orientation == StaggeredGridLayoutManager.VERTICAL) {
                // With 12 items and 4 spans, 12 % 4 is 0, so a full row of 4 is taken off and
                // positions 8 to 11 count as the last row.
                childCount -= if (childCount % spanCount == 0) spanCount else childCount % spanCount
                if (pos >= childCount)
                // 如果是最后一行，则不需要绘制底部
                {
                    return true
                }
            } else {
                // In horizontal staggered mode the spans are rows, so a position whose pos + 1 is
                // a multiple of spanCount is treated as being in the bottom row.
                if ((pos + 1) % spanCount == 0) {// 如果是最后一行，则不需要绘制底部
                    return true
                }
            }
        }
        return false
    }


    /**
     * The default four-argument getItemOffsets calls this overload with the child's layout
     * position. An adapter must be attached, because its item count is read with `!!`.
     */
    override fun getItemOffsets(outRect: Rect, index: Int, parent: RecyclerView) {
        val spanCount = getSpanCount(parent)
        val itemCount = parent.adapter!!.itemCount
        when {
            // Last row is tested first. An item that is both in the last row and the last column,
            // such as position 8 of 9 items in 3 spans, still gets a right gap and no bottom gap.
            isLastRow(parent, index, spanCount, itemCount) -> {
                //如果是最后一行，则不需要绘制底部
                Logger.logError("mylog", "isLastRaw")
                outRect.set(0, 0, divider!!.intrinsicWidth, 0)
            }
            isLastColumn(parent, index, spanCount, itemCount) -> {
                //如果是最后一列，则不需要绘制右边
                Logger.logError("mylog", "isLastColum")
                outRect.set(0, 0, 0, divider!!.intrinsicHeight)
            }
            else -> outRect.set(0, 0, divider!!.intrinsicWidth, divider!!.intrinsicHeight)//其他需要对右边和底部进行绘制
        }
    }

}
