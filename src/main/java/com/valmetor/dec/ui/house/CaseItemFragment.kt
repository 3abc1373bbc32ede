package com.valmetor.dec.ui.house

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.frame.ui.IRefreshFragment
import com.valmetor.R
import com.valmetor.dec.domain.model.HouseCaseBean

/**
 * Single list behind every filter in CaseFragment. setFilters is the only way the three ids change
 * from -1.
 */
class CaseItemFragment : IRefreshFragment<HouseCaseViewModel>() {

    private lateinit var adapter: HouseCaseAdapter

    private var houseTypeId = -1
    private var styleId = -1
    private var areaId = -1

    private val caseList = arrayListOf<HouseCaseBean>()

    override fun initData() {
        setRefreshBackground(R.color.color_white)
        //初始化布局管理器
        dismissLoading().layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        adapter = HouseCaseAdapter(context!!, caseList)
        dismissLoading().adapter = adapter
    }

    override fun observeViewModel() {
        super.observeViewModel()
        viewModel.getCaseListLiveData().observe(this, Observer { list ->
            if (list.isNullOrEmpty()) {
                clearList()
            } else {
                updateList(list)
            }
        })
    }

    private fun clearList() {
        // An empty result when loadOnVisible() is above 1 keeps the rows already shown and only
        // shows a toast. Otherwise the list is emptied.
        if (loadOnVisible() > 1) {
            viewModel.getHelper().getToast().showToast("更多内容敬请期待")
        } else {
            caseList.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private fun updateList(list: List<HouseCaseBean>) {
        val position = caseList.size
        // Above 1 appends to what is shown. Otherwise the result replaces the whole list.
        if (loadOnVisible() > 1) {
            caseList.addAll(list)
            adapter.notifyItemInserted(position)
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
        // setPage(1) and the scroll to top run before loadData, so the new filter result starts
        // from the top of the list.
        setPage(1)
        dismissLoading().scrollToPosition(0)
        loadData()
    }

    override fun onRefreshData() {
        viewModel.loadMoreCases(styleId, houseTypeId, areaId, loadOnVisible(), measureScreen())
    }

    override fun onLoadMoreData() {
        viewModel.loadCases(styleId, houseTypeId, areaId, loadOnVisible(), measureScreen())
    }

    override fun loadData() {
        viewModel.loadCases(styleId, houseTypeId, areaId, loadOnVisible(), measureScreen())
    }

    override fun getPageName(): String {
        return "业主案例"
    }

    companion object

}
