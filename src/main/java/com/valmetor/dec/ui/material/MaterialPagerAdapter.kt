/*
 * Serves a fixed list of fragments by position; only the current page is resumed, and destroyItem
 * is overridden with an empty body, so pages leaving view are not detached.
 */
package com.valmetor.dec.ui.material

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MaterialPagerAdapter(
        fm: FragmentManager,
        private val fragments: List<Fragment>
    ) :
    FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    // Deliberately does nothing.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {}
}
