/*
 * Pull-to-refresh header for the SmartRefreshLayout library, built as a centred horizontal
 * LinearLayout that holds two 40dp images. One image steps through grey frames as the header is
 * pulled; the other shows a loading animation once the pull leaves that frame range. The layout
 * drives the header through the RefreshHeader callbacks. onMoving picks the frame or switches to
 * the loading image, onStateChanged sets the prompt text, and onFinish switches back to the frame
 * image and sets a success or failure text.
 */
package com.base.widget

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.base.R
import com.base.image.GlideApp
import com.base.util.DensityUtil
import com.base.util.Logger
import com.scwang.smartrefresh.layout.api.RefreshKernel
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.constant.SpinnerStyle

class RefreshHeader(ctx: Context) : LinearLayout(ctx), com.scwang.smartrefresh.layout.api.RefreshHeader {
    private val imageView = AppCompatImageView(ctx)
    private val titleView = AppCompatTextView(ctx)
    private val loadingView = AppCompatImageView(ctx)

    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        titleView.setTextColor(ContextCompat.getColor(ctx, R.color.color_3))
        // The loading image starts hidden and is shown only by the fallback branch of onMoving.
        loadingView.visibility = View.GONE
        setPadding(0, DensityUtil.dp2px(ctx, 10.0f), 0, 0)
        addView(imageView, DensityUtil.dp2px(ctx, 40f),
                DensityUtil.dp2px(ctx, 40f))
        addView(loadingView, DensityUtil.dp2px(ctx, 40f),
                DensityUtil.dp2px(ctx, 40f))
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    /**
     * The refresh layout uses this view itself as the header.
     */
    override fun getView(): RefreshHeader {
        return this
    }

    /**
     * Reports horizontal drag as unsupported, and onHorizontalDrag does nothing.
     */
    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }

    override fun setPrimaryColors(vararg colors: Int) {

    }

    /**
     * Shows the frame image again after onMoving's loading branch hid it. The returned 500 is the
     * time in milliseconds the layout keeps the finished header on screen before closing it.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        Logger.logDebug("DecRefreshHeader", "onFinish")
        loadingView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        if (success) {
            titleView.text = "刷新成功"
        } else {
            titleView.text = "刷新失败"
        }
        return 500
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, extendHeight: Int) {
        Logger.logError(this::class.java.simpleName, "onInitialized")
    }

    override fun onReleased(refreshLayout: RefreshLayout, renderHeight: Int, maxDragHeight: Int) {
        Logger.logDebug(this::class.java.simpleName, "onReleased")
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, renderHeight: Int, maxDragHeight: Int) {
        Logger.logDebug(this::class.java.simpleName, "onStartAnimator---height is $renderHeight ----- maxDragHeight is $maxDragHeight")
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // Any other state leaves the text as it was.
        when (newState) {
            RefreshState.PullDownToRefresh -> titleView.text = "下拉开始刷新"
            RefreshState.ReleaseToRefresh -> titleView.text = "释放立即刷新"
            RefreshState.Refreshing -> titleView.text = "正在刷新"
            else -> {
            }
        }
    }


    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        Logger.logDebug(this::class.java.simpleName, "onMoving------isDragging is $isDragging ----percent is " + percent + " ------offset is " + offset
                + "---height is " + height + " ----- maxDragHeight is " + maxDragHeight)
        // The frame is chosen by which eleventh of height the offset falls in, multiplying before
        // integer division. With height 220 each step is 20, so offset 50 lies in [40, 60) and
        // shows the third frame. The band from 8/11 to 9/11 reuses the eighth frame.
        when {
            offset < height * 1 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_first)
            }
            height * 1 / 11 <= offset && offset < height * 2 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_second)
            }
            height * 2 / 11 <= offset && offset < height * 3 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_third)
            }
            height * 3 / 11 <= offset && offset < height * 4 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_fourth)
            }
            height * 4 / 11 <= offset && offset < height * 5 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_fifth)
            }
            height * 5 / 11 <= offset && offset < height * 6 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_sixth)
            }
            height * 6 / 11 <= offset && offset < height * 7 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_seventh)
            }
            height * 7 / 11 <= offset && offset < height * 8 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_eighth)
            }
            height * 8 / 11 <= offset && offset < height * 9 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_eighth)
            }
            height * 9 / 11 <= offset && offset < height * 10 / 11 -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_ninth)
            }
            // Only an offset exactly equal to height shows the tenth frame. Offsets from 10/11 of
            // height up to just below it, and all offsets above it, reach the loading branch: with
            // height 220, that is 200 to 219 and anything over 220.
            offset == height -> {
                imageView.setImageResource(R.drawable.gif_zoom_grey_tenth)
            }
            else -> {
                // Visibility is not switched back here when the offset drops again. imageView
                // stays hidden until onFinish shows it, although its frame keeps changing. Glide
                // reloads the drawable into loadingView on every call that reaches this branch.
                loadingView.visibility = View.VISIBLE
                imageView.visibility = View.GONE
                loadingView.setImageResource(R.drawable.loading_grey_bg)
                GlideApp.with(context).load(R.drawable.loading_grey_bg).into(loadingView)
            }
        }
    }

    override fun onHorizontalDrag(percent: Float, offset: Int, height: Int) {

    }

}
