/*
 * Serves a fixed list of fragments to a pager, one page per list entry, in list order. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen reaches the resumed state, and
 * the other pages stop at started.
 */
package com.valmetor.dec.ui

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter(fm:FragmentManager,private val fragments:List<Fragment>):FragmentPagerAdapter(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getCount(): Int {
       return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    // Left empty so pages are kept; destroyItems runs the per-page destroy step on teardown.
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

    }

    /**
     * Calls this class's destroyItem for each index, passing that index's fragment as the page
     * object.
     */
    fun destroyItems(container: ViewGroup) {
        for ((index, fragment) in fragments.withIndex()) {
            destroyItem(container, index, fragment)
        }
    }
}
