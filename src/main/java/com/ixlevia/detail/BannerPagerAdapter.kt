/*
 * Supplies a ViewPager with one full-size, center-cropped image page for each Img in the list,
 * loading the picture from its url with the default banner drawable given in both drawable slots
 * of the load parameters. The page view itself is the key object returned from instantiateItem.
 * isViewFromObject compares that key by equality, and destroyItem removes it from the container.
 */
package com.ixlevia.detail

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager.widget.PagerAdapter
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.ixlevia.R
import com.ixlevia.domain.model.Img
import java.util.ArrayList

class BannerPagerAdapter(private val context: Context, private val images: ArrayList<Img>): PagerAdapter() {
    override fun isViewFromObject(parent: View, child: Any): Boolean {
        // This works only because instantiateItem returns the page view itself as its key.
        return parent == child
    }

    override fun getCount(): Int {
        // An empty image list gives a pager with no pages.
        return images.size
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        // The cast holds for keys made by instantiateItem; any other object would throw a
        // ClassCastException.
        var ev = (view as AppCompatImageView)
        container.removeView(ev)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = createImageView()
        loadImage(images[position].url, view!!)
        container.addView(view)
        return view
    }

    private fun loadImage(url: String, view: AppCompatImageView) {
        ImageLoader2.getLazyInstance().load(context, view,
            ImageParams(R.drawable.icon_banner_default, R.drawable.icon_banner_default,
                url, null, null, null))
    }

    private fun createImageView(): AppCompatImageView {
        var view = AppCompatImageView(context)
        view!!.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        view!!.scaleType = ImageView.ScaleType.CENTER_CROP
        return view
    }
}
