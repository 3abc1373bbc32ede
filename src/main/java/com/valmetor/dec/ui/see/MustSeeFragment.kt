/*
 * Builds a tabbed page with a horizontal strip of items above a pager of list fragments, with one
 * tab per fetched category plus a leading recommended tab. loadData asks MustSeeViewModel for the
 * categories and the strip items. The observers registered in onSetupCallbacks turn the categories
 * into matching title and fragment lists, then call setupTabs, and refill the strip list in place.
 * Four image buttons open the same route, and a label opens a dialog; a label tap while logged out
 * goes through a READ_PHONE_STATE request whose result returns to onRequestPermissionsResult with
 * code 1.
 */
package com.valmetor.dec.ui.see

import android.Manifest
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.base.util.SharedPrefsUtil
import com.google.android.material.tabs.TabLayout
import com.valmetor.R
import com.valmetor.dec.domain.model.EverybodyWatchBean
import com.valmetor.dec.ui.MainActivity
import com.valmetor.dec.ui.home.HomePagerAdapter
import com.valmetor.dec.widget.IkjTabView
import com.valmetor.util.PermissionChecker
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_must_see.*

class MustSeeFragment : IFragment<MustSeeViewModel>() {
    // Kept in step with itemFragments: entry i of each is the title and fragment for tab i, and
    // setupTabs relies on that order.
    private val classifyTitles = arrayListOf<String>()
    private val itemFragments = arrayListOf<MustSeeItemFragment>()
    private lateinit var adapter: EverybodyWatchAdapter
    // This fragment holds this list and hands it to the strip adapter; the observer clears and
    // refills this same object, then calls notifyDataSetChanged.
    private val everybodyWatchList = arrayListOf<EverybodyWatchBean>()
    
    override fun getLayoutId() = R.layout.fragment_must_see

    override fun setupCallbacks() {
        super.setupCallbacks()
        // context!! throws if the fragment has no context at this point.
        rv_everybody_see.layoutManager =
            LinearLayoutManager(context!!, RecyclerView.HORIZONTAL, false)
        adapter = EverybodyWatchAdapter(context!!, everybodyWatchList)
        rv_everybody_see.adapter = adapter
        loadOnVisible()
    }

    // Wires the four image buttons to the same route with the same extras except show_type (1 to
    // 4), and the label to LabelClickListener; every click first logs its own analytics event.
    private fun loadOnVisible() {
        iv_dec_pre.setOnClickListener {
            MobclickAgent.onEvent(context,"must_see_dec_pre")
            ARouter.getInstance()
                .build("/stage/page")
                .withInt("show_type", 1)
                .withBoolean("subject_type", false)
                .withBoolean("subject_special", false)
                .withInt("subject_id", -1)
                .navigation()
        }
        iv_dec_chose.setOnClickListener {
            MobclickAgent.onEvent(context,"must_see_dec_chose")
            ARouter.getInstance()
                .build("/stage/page")
                .withInt("show_type", 2)
                .withBoolean("subject_type", false)
                .withBoolean("subject_special", false)
                .withInt("subject_id", -1)
                .navigation()
        }
        iv_dec_ing.setOnClickListener {
            MobclickAgent.onEvent(context,"must_see_dec_ing")
            ARouter.getInstance()
                .build("/stage/page")
                .withInt("show_type", 3)
                .withBoolean("subject_type", false)
                .withBoolean("subject_special", false)
                .withInt("subject_id", -1)
                .navigation()
        }
        iv_dec_last.setOnClickListener {
            MobclickAgent.onEvent(context,"must_see_dec_last")
            ARouter.getInstance()
                .build("/stage/page")
                .withInt("show_type", 4)
                .withBoolean("subject_type", false)
                .withBoolean("subject_special", false)
                .withInt("subject_id", -1)
                .navigation()
        }
        tv_label.setOnClickListener(LabelClickListener())
    }

    private inner class LabelClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            MobclickAgent.onEvent(context,"must_see_label")
            // The logged-in flag is read from the user_info preferences, defaulting to false; only
            // a true value shows MainActivity's label dialog, and the cast throws if the host is
            // another activity.
            if (SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)) {
                (activity!! as MainActivity).showLabelDialog()
            } else {
                // When logged out, READ_PHONE_STATE is asked for first. The fallback asks through
                // this fragment with request code 1, so the result reaches
                // onRequestPermissionsResult below.
                PermissionChecker.requestPermissions(
                    { viewModel.loginAuth(1) },
                    arrayOf(Manifest.permission.READ_PHONE_STATE),
                    { requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1) }
                )
            }
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // A recommended tab with id 0 and display type 0 is added before the fetched categories,
        // so three categories yield four tabs. Each emission appends to both lists before
        // setupTabs runs.
        viewModel.getClassifyData().observe(this) {
            classifyTitles.add("推荐")
            itemFragments.add(MustSeeItemFragment.newInstance(0, 0))
            it.forEach { classify ->
                classifyTitles.add(classify.name)
                itemFragments.add(
                    MustSeeItemFragment.newInstance(classify.id, classify.displayType)
                )
            }
            setupTabs()
        }
        // Null or empty data hides both the heading and the strip; any non-empty list shows them
        // and replaces the whole contents.
        viewModel.everybodyWatchData.observe(this) {
            if (it.isNullOrEmpty()) {
                tv_everybody_see.visibility = View.GONE
                rv_everybody_see.visibility = View.GONE
            } else {
                tv_everybody_see.visibility = View.VISIBLE
                rv_everybody_see.visibility = View.VISIBLE
                everybodyWatchList.clear()
                everybodyWatchList.addAll(it)
                adapter.notifyDataSetChanged()
            }
        }
    }

    // Must run after the title and fragment lists are filled. The local adapter here is the pager
    // adapter, not the strip adapter field.
    private fun setupTabs() {
        tl.tabMode = TabLayout.MODE_SCROLLABLE
        val adapter = HomePagerAdapter(childFragmentManager, itemFragments, classifyTitles)
        vp.adapter = adapter
        tl.setupWithViewPager(vp)
        // 提前绘制第一个
        tl.getTabAt(0)?.let { customTabView ->
            customTabView.customView = IkjTabView(context!!).bindText(tl.getTabAt(0)?.text.toString())
        }

        tl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView = IkjTabView(context!!).bindText(it.text.toString())
                    // The tab position indexes itemFragments directly, so tab order must match the
                    // fragment list order built in the classify observer.
                    itemFragments[it.position].refreshOnTabSelected()
                    // Positions 0 to 3 log their own events; position 4 and any later tab, such as
                    // 6, all log must_see_tab_fifth.
                    when(it.position){
                        0 -> {
                            MobclickAgent.onEvent(context, "must_see_tab_first")
                        }
                        1 -> {
                            MobclickAgent.onEvent(context, "must_see_tab_second")
                        }
                        2 -> {
                            MobclickAgent.onEvent(context, "must_see_tab_third")
                        }
                        3 -> {
                            MobclickAgent.onEvent(context, "must_see_tab_fourth")
                        }
                        else -> {
                            MobclickAgent.onEvent(context, "must_see_tab_fifth")
                        }
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // Clearing the custom view returns the old tab to its default look, so only the
                // selected tab carries an IkjTabView.
                tab?.let { it.customView = null }
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is not examined, so request code 1 calls loginAuth(1) whether the
        // permission was granted or denied.
        when(requestCode){
            1 -> {
                viewModel.loginAuth(1)
            }
        }
    }

    override fun loadData() {
        viewModel.loadClassify()
        viewModel.loadEverybodyWatch()
    }

    override fun getPageName(): String {
        return "必看干货"
    }
}
