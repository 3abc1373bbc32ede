/*
 * Shows one paged list of house cases for the style, house type and area ids last passed in; each
 * id is -1 until then. Requests go through the view model, and results come back through
 * getCaseListLiveData. page, pageSize and mRecyclerView come from IRefreshFragment. A result for
 * page 1 replaces caseList, a later page appends to it, and setFilters resets to page 1 before
 * reloading.
 */
package com.valmetor.dec.ui.house

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.frame.ui.IRefreshFragment
import com.valmetor.R
import com.valmetor.dec.domain.model.HouseCaseBean

class CaseItemFragment : IRefreshFragment<HouseCaseViewModel>() {

    private lateinit var adapter: HouseCaseAdapter

    private var houseTypeId = -1
    private var styleId = -1
    private var areaId = -1

    private val caseList = arrayListOf<HouseCaseBean>()

    override fun onViewsBound() {
        setRefreshBackground(R.color.color_white)
        //初始化布局管理器
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        adapter = HouseCaseAdapter(context!!, caseList)
        mRecyclerView.adapter = adapter
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // A null or empty result goes to clearList, and anything else goes to updateList.
        viewModel.getCaseListLiveData().observe(this, Observer { list ->
            if (list.isNullOrEmpty()) {
                clearList()
            } else {
                updateList(list)
            }
        })
    }

    private fun clearList() {
        // An empty result when page is above 1 keeps the rows already shown and only
        // shows a toast. Otherwise the list is emptied.
        if (page > 1) {
            viewModel.uiEvents().toastEvent().value = "更多内容敬请期待"
        } else {
            caseList.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateList(list: List<HouseCaseBean>) {
        // The insert position is the old size. Example: with 10 rows shown, if page 2 returns 8,
        // rows 10 to 17 are reported as inserted.
        val position = caseList.size
        if (page > 1) {
            caseList.addAll(list)
            adapter.notifyItemRangeInserted(position, list.size)
        } else {
            caseList.clear()
            caseList.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    fun setFilters(styleId: Int, houseTypeId: Int, areaId: Int) {
        this.houseTypeId = houseTypeId
        this.styleId = styleId
        this.areaId = areaId
        // Resetting page to 1 makes the next result replace the list instead of adding to it.
        page = 1
        mRecyclerView.scrollToPosition(0)
        loadData()
    }

    override fun onRefreshData() {
        // Pull-to-refresh calls addCases. Load-more and loadData both call conditionCases with the
        // same arguments.
        viewModel.addCases(styleId, houseTypeId, areaId, page, pageSize)
    }

    override fun onLoadMoreData() {
        viewModel.conditionCases(styleId, houseTypeId, areaId, page, pageSize)
    }

    override fun loadData() {
        viewModel.conditionCases(styleId, houseTypeId, areaId, page, pageSize)
    }

    override fun getPageName(): String {
        return "业主案例"
    }

    companion object

}
