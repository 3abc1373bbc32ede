/*
 * Feeds a FragmentPager with pages and titles from two lists matched by index. The page count
 * comes from fragments alone, so titles needs at least that many entries or getPageTitle throws.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.valmetor.dec.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.base.frame.ui.IFragment

class HomePagerAdapter constructor(fm: FragmentManager, private val fragments: List<IFragment<*>>, private val titles: MutableList<String>) : FragmentPagerAdapter(fm,FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // IFragment extends Fragment, so the page is returned as it is.
        return getFragment(position)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return getTitle(position)
    }

    fun getFragment(position: Int): IFragment<*> {
        return fragments[position]
    }

    fun getTitle(position: Int): String {
        return titles[position]
    }

}
