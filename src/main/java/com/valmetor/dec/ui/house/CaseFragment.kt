/*
 * Hosts a filter bar with three condition tabs (style, house type, area) above one embedded case
 * list. The condition options arrive through the view model's LiveData after loadData runs, and
 * each tab's list gets a '全部' entry at the front. Tapping a tab toggles a shared dropdown panel,
 * whose RecyclerView is refilled from that tab's list through currentItems. Choosing an option
 * stores its id in styleId, houseTypeId or areaId, then passes all three ids to the child
 * CaseItemFragment, which reloads. conditionVisible and selectedTab together track whether the
 * panel is open and for which tab.
 */
package com.valmetor.dec.ui.house

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.frame.ui.IFragment
import com.valmetor.R
import com.valmetor.dec.domain.model.ConditionItemBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean

class CaseFragment : IFragment<HouseCaseViewModel>() {

    /**
     * listAdapter holds the latest list adapter for the house type or area tab. gridAdapter is
     * created the first time the style panel opens and is reused after that.
     */
    private var listAdapter: ConditionAdapter? = null
    private var gridAdapter: ConditionGridAdapter? = null

    /**
     * True while the dropdown wrapper is shown. Every path that hides the wrapper sets this back
     * to false, which lets toggleCondition choose between closing the panel and switching tabs.
     */
    private var conditionVisible = false

    /**
     * Only meaningful while conditionVisible is true. It is compared with the clicked tab, so a
     * second tap on the same tab closes the panel.
     */
    private var selectedTab = 0 //风格0   户型1   面积2

    /**
     * Option lists, one per tab. A list is replaced only when the view model delivers a non-empty
     * list for that tab, and once filled, index 0 holds the added '全部' entry.
     */
    private val areaItems = arrayListOf<ConditionItemBean>()
    private val houlseTypeItems = arrayListOf<ConditionItemBean>()
    private val styleItems = arrayListOf<ConditionItemBean>()

    //当前需要展现的条件
    private val currentItems = arrayListOf<ConditionItemBean>()

    /**
     * These ids are passed together to setFilters. Each is -1 until an option is chosen, and
     * choosing the '全部' entry, which is built with -1, sets it back to -1.
     */
    private var styleId = -1
    private var houseTypeId = -1
    private var areaId = -1

    /**
     * Created in setupCallbacks. Every selection handler calls setFilters on it, so setupCallbacks
     * must have run before any option is tapped.
     */
    private lateinit var caseItemFragment: CaseItemFragment

    override fun setupCallbacks() {
        super.setupCallbacks()
        //所有公用一个CaseItemFragment
        caseItemFragment = CaseItemFragment()
        // The fragment is added through childFragmentManager into fl_container, so the case list
        // sits inside this fragment's layout and is tied to this fragment's lifecycle.
        val fragmentTransaction = childFragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fl_container, caseItemFragment)
        fragmentTransaction.commit()

        /**
         * 点击风格条件
         */
        requireView().findViewById<LinearLayout>(R.id.ll_condition_style).setOnClickListener {
            toggleCondition(0)
        }
        /**
         * 点击户型类型条件
         */
        requireView().findViewById<LinearLayout>(R.id.ll_condition_house_type).setOnClickListener {
            toggleCondition(1)
        }
        /**
         * 点击面积条件
         */
        requireView().findViewById<LinearLayout>(R.id.ll_condition_area).setOnClickListener {
            toggleCondition(2)
        }
        /**
         * 点击空白处
         */
        requireView().findViewById<View>(R.id.v_bg).setOnClickListener {
            // Tapping the dimmed background closes the panel and resets all three arrows. It
            // leaves every filter id unchanged.
            requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.GONE
            conditionVisible = false
            requireView().findViewById<AppCompatImageView>(R.id.iv_condition_style).setImageResource(R.drawable.icon_condition_arrow_normal)
            requireView().findViewById<AppCompatImageView>(R.id.iv_condition_house_type).setImageResource(R.drawable.icon_condition_arrow_normal)
            requireView().findViewById<AppCompatImageView>(R.id.iv_condition_area).setImageResource(R.drawable.icon_condition_arrow_normal)
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // Each non-empty list replaces that tab's items and gets a '全部' entry at index 0. A null
        // or empty list leaves the previous items as they were. Example: styles [A, B] become
        // ['全部', A, B], so B sits at position 2.
        viewModel.getConditionLiveData().observe(this, Observer<HomeCaseConditionBean> {
            it.areaTypeList?.let { areaTypeList ->
                if (areaTypeList.isNotEmpty()) {
                    areaItems.clear()
                    areaItems.addAll(areaTypeList)
                    val areaItemBean = ConditionItemBean("全部", -1, null, null, true)
                    areaItems.add(0, areaItemBean)
                }
            }
            it.houseTypeList?.let { houseTypeList ->
                if (houseTypeList.isNotEmpty()) {
                    houlseTypeItems.clear()
                    houlseTypeItems.addAll(houseTypeList)
                    val houseTypeItemBean = ConditionItemBean("全部", -1, null, null, true)
                    houlseTypeItems.add(0, houseTypeItemBean)
                }
            }
            it.caseStyleList?.let { caseStyleList ->
                if (caseStyleList.isNotEmpty()) {
                    styleItems.clear()
                    styleItems.addAll(caseStyleList)
                    val styleItemBean = ConditionItemBean("全部", -1, null, null, true)
                    styleItems.add(0, styleItemBean)
                }
            }
        })
    }


    /**
     * There are three cases. If the panel is closed, the tab opens. If the panel is open on the
     * same tab, it closes and all arrows reset. If it is open on another tab, the panel switches
     * straight to that tab without closing first.
     */
    private fun toggleCondition(index: Int) {
        if (conditionVisible) {
            if (index == selectedTab) {
                requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.GONE
                conditionVisible = false
                requireView().findViewById<AppCompatImageView>(R.id.iv_condition_style).setImageResource(R.drawable.icon_condition_arrow_normal)
                requireView().findViewById<AppCompatImageView>(R.id.iv_condition_house_type).setImageResource(R.drawable.icon_condition_arrow_normal)
                requireView().findViewById<AppCompatImageView>(R.id.iv_condition_area).setImageResource(R.drawable.icon_condition_arrow_normal)
            } else {
                showCondition(index)
            }
        } else {
            showCondition(index)
        }
    }

    /**
     * Records the tab and marks the panel open before building it. Any tab value other than 0 or 1
     * falls through to the area panel.
     */
    private fun showCondition(tab: Int) {
        selectedTab = tab
        conditionVisible = true
        when (tab) {
            0 -> {
                if (conditionVisible) {
                    showStyleCondition()
                }
            }
            1 -> {
                showHouseTypeCondition()
            }
            else -> {
                showAreaCondition()
            }
        }
    }

    // 风格
    private fun showStyleCondition() {
        requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_style).setImageResource(R.drawable.icon_condition_arrow_select)
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_house_type).setImageResource(R.drawable.icon_condition_arrow_normal)
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_area).setImageResource(R.drawable.icon_condition_arrow_normal)
        //展示风格相关信息
        val layoutManager = GridLayoutManager(context, 4)
        // Style options use a four-column grid, while the other two tabs use a vertical list. That
        // is why the layout manager is set again every time a panel opens.
        requireView().findViewById<RecyclerView>(R.id.rv_condition).layoutManager = layoutManager
        // currentItems is refilled from this tab's list before the adapter is attached, so the
        // panel shows the options of the tab just chosen.
        currentItems.clear()
        currentItems.addAll(styleItems)
        // The grid adapter is built once, with currentItems, and then reused. Later openings only
        // refill currentItems and attach the adapter again.
        val adapter = gridAdapter ?: ConditionGridAdapter(context!!, currentItems, 4).also {
            gridAdapter = it
        }
        requireView().findViewById<RecyclerView>(R.id.rv_condition).adapter = adapter
        // The listener is set again on each opening. It hides the panel, marks only the tapped
        // index as selected in styleItems, stores that item's id and reloads the child list with
        // all three ids.
        adapter.setListener(object : ConditionGridAdapter.OnConditionClickListener {
            override fun onConditionClick(data: ConditionItemBean, position: Int, tab: Int) {
                requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.iv_condition_style).setImageResource(R.drawable.icon_condition_arrow_normal)
                conditionVisible = false
                // position indexes currentItems, which was filled from styleItems in the same
                // order, so the index matches. Example: tapping position 2 of ['全部', A, B] selects
                // B only.
                styleItems.forEachIndexed { index, conditionItemBean ->
                    conditionItemBean.selected = index == position
                }
                // The tapped item must have a non-null id. The other two ids keep their earlier
                // values, so filters chosen on different tabs combine.
                styleId = data.id!!
                caseItemFragment.setFilters(styleId, houseTypeId, areaId)
            }
        })
    }

    // 户型
    private fun showHouseTypeCondition() {
        requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_style).setImageResource(R.drawable.icon_condition_arrow_normal)
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_house_type).setImageResource(R.drawable.icon_condition_arrow_select)
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_area).setImageResource(R.drawable.icon_condition_arrow_normal)
        //展示户型相关信息
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        currentItems.clear()
        currentItems.addAll(houlseTypeItems)
        requireView().findViewById<RecyclerView>(R.id.rv_condition).layoutManager = layoutManager
        // A new ConditionAdapter is built each time this panel opens, with tab 1 passed in. It
        // takes the grid adapter's listener type.
        val adapter = ConditionAdapter(context!!, currentItems, 1).also {
            listAdapter = it
        }
        requireView().findViewById<RecyclerView>(R.id.rv_condition).adapter = adapter
        adapter.setListener(object : ConditionGridAdapter.OnConditionClickListener {
            override fun onConditionClick(data: ConditionItemBean, position: Int, tab: Int) {
                requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.iv_condition_house_type).setImageResource(R.drawable.icon_condition_arrow_normal)
                conditionVisible = false
                // The index mapping works as on the style tab, because currentItems was filled
                // from houlseTypeItems just before.
                houlseTypeItems.forEachIndexed { index, conditionItemBean ->
                    conditionItemBean.selected = index == position
                }
                houseTypeId = data.id!!
                caseItemFragment.setFilters(styleId, houseTypeId, areaId)
            }
        })
    }

    // 面积
    private fun showAreaCondition() {
        requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.VISIBLE
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_style).setImageResource(R.drawable.icon_condition_arrow_normal)
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_house_type).setImageResource(R.drawable.icon_condition_arrow_normal)
        requireView().findViewById<AppCompatImageView>(R.id.iv_condition_area).setImageResource(R.drawable.icon_condition_arrow_select)
        //展示面积相关信息
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        currentItems.clear()
        currentItems.addAll(areaItems)
        requireView().findViewById<RecyclerView>(R.id.rv_condition).layoutManager = layoutManager
        // Tab 2 is passed to the adapter. Apart from that, this panel mirrors the house type
        // panel.
        val adapter = ConditionAdapter(context!!, currentItems, 2).also {
            listAdapter = it
        }
        requireView().findViewById<RecyclerView>(R.id.rv_condition).adapter = adapter
        adapter.setListener(object : ConditionGridAdapter.OnConditionClickListener {
            override fun onConditionClick(data: ConditionItemBean, position: Int, tab: Int) {
                requireView().findViewById<LinearLayout>(R.id.ll_condition_wrapper).visibility = View.GONE
                requireView().findViewById<AppCompatImageView>(R.id.iv_condition_area).setImageResource(R.drawable.icon_condition_arrow_normal)
                conditionVisible = false
                areaItems.forEachIndexed { index, conditionItemBean ->
                    conditionItemBean.selected = index == position
                }
                // Stores the area id and sends it along with the current style and house type ids.
                areaId = data.id!!
                caseItemFragment.setFilters(styleId, houseTypeId, areaId)
            }
        })
    }

    override fun loadData() {
        // Requests the condition lists. The results arrive through getConditionLiveData, which is
        // observed in onSetupCallbacks.
        viewModel.getCaseCondition()
    }

    override fun getPageName(): String {
        return "业主案例"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_case
    }

}
