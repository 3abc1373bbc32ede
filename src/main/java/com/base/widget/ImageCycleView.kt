/*
 * Builds the banner in code: a ViewPager filling the frame and a dot row pinned to the bottom,
 * both added in init. setImageResources stores the URLs, rebuilds one dot per URL and installs a
 * fresh adapter. That adapter creates each page on demand and loads its picture through
 * ImageLoader2, so a process must be set there first. startImageCycle and onDetachedFromWindow
 * drive the cycle runnable on a main-thread handler, and page selection keeps the dots in step.
 */
package com.base.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.R

/**
 * A banner: pictures from URLs in a pager with a row of dots under them, moving on by itself every
 * 3 s once started; a tap reports the picture's position. Subclasses may put a caption under each
 * picture.
 */
open class ImageCycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun interface OnItemClickListener {
        fun onItemClick(position: Int, view: View)
    }

    private val pager = ViewPager(context)
    private val dots = LinearLayout(context)
    private val handler = Handler(Looper.getMainLooper())
    private var urls: List<String> = emptyList()
    protected var captions: List<String> = emptyList()
    private var listener: OnItemClickListener? = null
    private var imageWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var imageHeight = ViewGroup.LayoutParams.MATCH_PARENT
    private val cycle = object : Runnable {
        override fun run() {
            // Wraps with modulo: with 3 URLs at item 2, (2 + 1) % 3 = 0 goes back to the first
            // picture. With 0 or 1 URL the pager does not move, but the runnable still reposts
            // itself.
            if (urls.size > 1) pager.currentItem = (pager.currentItem + 1) % urls.size
            handler.postDelayed(this, CYCLE_MS)
        }
    }

    init {
        addView(pager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        dots.gravity = Gravity.CENTER
        addView(dots, LayoutParams(LayoutParams.MATCH_PARENT, dp(24), Gravity.BOTTOM))
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Whether the page changes by a swipe or by the cycle, only the dot with that index is
            // marked selected.
            override fun onPageSelected(position: Int) = showDot(position)
        })
    }

    /** The size in px of each picture; the same size again changes nothing. */
    fun setImageSize(width: Int, height: Int) {
        if (width == imageWidth && height == imageHeight) return
        imageWidth = width
        imageHeight = height
        // Because getItemPosition answers POSITION_NONE, this rebuilds the pages already shown so
        // they use the new size.
        pager.adapter?.notifyDataSetChanged()
    }

    /** Shows these pictures; style is the callers' banner kind and draws the same here. */
    fun setImageResources(urls: List<String>, listener: OnItemClickListener, style: Int) {
        // The list is copied, so later changes to the caller's list do not reach the adapter.
        this.urls = ArrayList(urls)
        this.listener = listener
        dots.removeAllViews()
        for (i in urls.indices) {
            dots.addView(View(context).apply { setBackgroundResource(R.drawable.shape_banner_dot) },
                LinearLayout.LayoutParams(dp(6), dp(6)).apply { setMargins(dp(3), 0, dp(3), 0) })
        }
        pager.adapter = Adapter()
        showDot(0)
    }

    fun startImageCycle() {
        // Removing first keeps repeated calls from stacking several cycles; the first move comes 3
        // s after the call.
        handler.removeCallbacks(cycle)
        handler.postDelayed(cycle, CYCLE_MS)
    }

    override fun onDetachedFromWindow() {
        // Stops the cycle; once the view is attached again, startImageCycle must be called to
        // restart it.
        handler.removeCallbacks(cycle)
        super.onDetachedFromWindow()
    }

    private fun showDot(position: Int) {
        for (i in 0 until dots.childCount) dots.getChildAt(i).isSelected = i == position
    }

    /**
     * Truncates toward zero: at density 2.75, 6 dp is 16.5 and becomes 16 px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()

    private inner class Adapter : PagerAdapter() {
        override fun getCount() = urls.size

        override fun isViewFromObject(view: View, obj: Any) = view === obj

        override fun getItemPosition(obj: Any) = POSITION_NONE

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val page = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
            val image = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
            page.addView(image, LinearLayout.LayoutParams(imageWidth, imageHeight))
            // Captions are optional per page: a caption list shorter than urls leaves the later
            // pages without one.
            if (position < captions.size) {
                page.addView(AppCompatTextView(context).apply { text = captions[position]; gravity = Gravity.CENTER })
            }
            ImageLoader2.getLazyInstance().load(context, image, ImageParams(height = R.drawable.icon_banner_default, label = urls[position]))
            // The position is fixed when the page is created, while the listener is read at tap
            // time.
            page.setOnClickListener { listener?.onItemClick(position, it) }
            container.addView(page)
            return page
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
    }

    companion object {
        private const val CYCLE_MS = 3000L
    }
}
