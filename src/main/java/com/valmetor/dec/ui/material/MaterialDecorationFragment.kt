/*
 * Three-tab pager holding two web pages, whose URLs are read from shared preferences, and one
 * MaterialFragment, switched by tapping header rows. setupCallbacks rebuilds the fragment list,
 * attaches it to the pager through a MaterialPagerAdapter, and wires each row to select its page
 * and show only its own underline.
 */
package com.valmetor.dec.ui.material

import android.view.View
import androidx.fragment.app.Fragment
import com.base.frame.ui.IFragment
import com.base.util.SharedPrefsUtil
import com.valmetor.R
import com.valmetor.dec.ui.web.IkjWebViewFragment
import com.valmetor.view.NoScrollViewPager
import com.ixlevia.material.MaterialFragment
import kotlinx.android.synthetic.main.fragment_material_decoration.*

class MaterialDecorationFragment : IFragment<MaterialDecorationViewModel>() {
    private lateinit var mAdapter: MaterialPagerAdapter
    private val fragments = arrayListOf<Fragment>()
    override fun getPageName(): String {
        return "整装套餐"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_material_decoration
    }

    override fun loadData() {


    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        // Clearing first keeps the list at exactly three pages if setupCallbacks runs again, so
        // the indices used by the click listeners stay valid.
        fragments.clear()
        // context!! requires the fragment to be attached when this runs.
        fragments.add(
            IkjWebViewFragment.newInstance(
                SharedPrefsUtil.getString3(context!!, "ikj_url", "meal_new_house", ""),
                false
            )
        )
        fragments.add(
            IkjWebViewFragment.newInstance(
                SharedPrefsUtil.getString3(context!!, "ikj_url", "meal_old_house", ""),
                false
            )
        )
        fragments.add(
            MaterialFragment()
        )
        // The child fragment manager ties the pages to this fragment's lifecycle.
        mAdapter = MaterialPagerAdapter(
            childFragmentManager,
            fragments = fragments
        )
        vp.adapter = mAdapter
        vp.setNoScroll(true)
        ll_new.setOnClickListener {
            // Page indices follow the add order above (0 new, 1 old, 2 material), so reordering
            // the list means updating all three listeners.
            vp.currentItem = 0
            v_line_new.visibility = View.VISIBLE
            v_line_material.visibility = View.INVISIBLE
            v_line_old.visibility = View.INVISIBLE
        }
        ll_old.setOnClickListener {
            vp.currentItem = 1
            v_line_old.visibility = View.VISIBLE
            v_line_material.visibility = View.INVISIBLE
            v_line_new.visibility = View.INVISIBLE
        }
        ll_material.setOnClickListener {
            vp.currentItem = 2
            v_line_material.visibility = View.VISIBLE
            v_line_old.visibility = View.INVISIBLE
            v_line_new.visibility = View.INVISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
