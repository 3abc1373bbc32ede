/*
 * Draws a drawable as a divider between a RecyclerView's children and reserves room for it. The
 * constructor loads the drawable and checks the orientation. onDraw paints a line below each child
 * for VERTICAL lists, or to the right of each child for HORIZONTAL ones. getItemOffsets leaves
 * space on the same edge. An optional Margin insets the line from the list's padded edges.
 */
package com.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.util.DensityUtil

class DividerItemDecoration(
    private val context: Context, private val orientation: Int,
    @DrawableRes dividerDrawable: Int, private val dividerSize: Int,
    private val margin: Margin?
) : RecyclerView.ItemDecoration() {

    private var divider: Drawable

    init {
        // The !! turns a null drawable into a NullPointerException during construction.
        divider = ContextCompat.getDrawable(context, dividerDrawable)!!
        checkOrientation()
    }

    private fun checkOrientation() {
        // Only the two companion constants pass. They equal LinearLayoutManager's values, so a
        // layout manager's orientation can be passed straight in.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw IllegalArgumentException("invalid orientation")
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(canvas, parent, state)
        // A VERTICAL list gets horizontal lines below its items, so each drawing method is named
        // for the line's direction, not the list's.
        if (orientation == VERTICAL) {
            drawHorizontal(canvas, parent)
        } else {
            drawVertical(canvas, parent)
        }
    }

    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        // The line spans the list's padded height; margin.top and margin.bottom shorten it from
        // each end.
        val top = view.paddingTop
        val bottom = view.measuredHeight - view.paddingBottom
        for (i in 0 until view.childCount) {
            val child = view.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // The divider starts just past the child's right margin; for example, right 300 and
            // rightMargin 4 give left 304.
            val left = child.right + layoutParams.rightMargin
            val right = left + DensityUtil.dp2px(context, dividerSize.toFloat())
            if (margin != null) {
                divider.setBounds(left, DensityUtil.dp2px(context, margin.top) + top, right,
                    bottom - DensityUtil.dp2px(context, margin.bottom))
            } else {
                divider.setBounds(left, top, right, bottom)
            }
            divider.draw(canvas)
        }
    }


    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        val left = view.paddingLeft
        val right = view.measuredWidth - view.paddingRight
        val childCount = view.childCount
        for (i in 0 until childCount) {
            // the last two items of the data get no divider
            if (view.getChildAdapterPosition(view.getChildAt(i)) >= (view.adapter?.itemCount ?: 0) - 2) {
                continue
            }
            val child = view.getChildAt(i)
            val layoutParams = child.layoutParams as RecyclerView.LayoutParams
            // For example, child bottom 200 with bottomMargin 8 puts the line's top at 208, and it
            // extends down by dp2px(dividerSize).
            val top = child.bottom + layoutParams.bottomMargin
            val bottom = top + DensityUtil.dp2px(context, dividerSize.toFloat())
            if (margin != null) {
                divider.setBounds(left + DensityUtil.dp2px(context, margin.left), top,
                    right - DensityUtil.dp2px(context, margin.right), bottom)
            } else {
                divider.setBounds(left, top, right, bottom)
            }
            divider.draw(canvas)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView,
                                state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // Space goes on the bottom for VERTICAL and on the right for HORIZONTAL, matching where
        // onDraw paints.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, DensityUtil.dp2px(context, dividerSize.toFloat()))
        } else {
            outRect.set(0, 0, DensityUtil.dp2px(context, dividerSize.toFloat()), 0)
        }
    }

    /**
     * Insets passed through DensityUtil.dp2px, defaulting to 0. Only left and right apply to
     * VERTICAL lists, and only top and bottom to HORIZONTAL ones.
     */
    class Margin {
        var left: Float = 0.toFloat()
        var right: Float = 0.toFloat()
        var top: Float = 0.toFloat()
        var bottom: Float = 0.toFloat()

    }

    companion object {

        const val HORIZONTAL = LinearLayoutManager.HORIZONTAL

        const val VERTICAL = LinearLayoutManager.VERTICAL
    }
}
