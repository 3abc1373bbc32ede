/*
 * Shows one category's list: newInstance stores the category id and display type as arguments, and
 * every load asks MustSeeViewModel for the current page of that id. The mustSeeList observer
 * replaces the list on page 1 and appends on later pages. An empty result clears the list on page
 * 1 or shows a toast after it.
 */
package com.valmetor.dec.ui.see

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.frame.ui.IRefreshFragment
import com.valmetor.dec.domain.model.MustSeeListBean

class MustSeeItemFragment : IRefreshFragment<MustSeeViewModel>() {
    /**
     * Read once, on first use; arguments!! throws unless the fragment was made through newInstance
     * or given arguments some other way.
     */
    private val classifyId by lazy {
        arguments!!.getInt("classify_id", 0)
    }
    private val displayType by lazy {
        arguments!!.getInt("display_type", 0)
    }
    private lateinit var adapter: MustSeeListAdapter
    private val listData = arrayListOf<MustSeeListBean>()
    override fun onViewsBound() {
        mRecyclerView.layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        adapter = MustSeeListAdapter(context!!, displayType, listData)
        mRecyclerView.adapter = adapter
        mSmartRefreshLayout.setEnableLoadMore(false)
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.mustSeeList.observe(this) {
            if (it.isNullOrEmpty()) {
                onNoMoreData()
            } else {
                onDataLoaded(it)
            }
        }
    }

    private fun onNoMoreData() {
        // For example, an empty page 2 keeps the rows already shown and only toasts, while an
        // empty page 1 empties the list.
        if (page > 1) {
            viewModel.uiEvents().toastEvent().value = "更多内容敬请期待"
        } else {
            listData.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private fun onDataLoaded(data: List<MustSeeListBean>) {
        if (page > 1) {
            listData.addAll(data)
        } else {
            listData.clear()
            listData.addAll(data)
        }
        adapter.notifyDataSetChanged()
    }

    override fun onRefreshData() {
        viewModel.loadMustSeeList(page, pageSize, classifyId, false)
    }

    override fun onLoadMoreData() {
        viewModel.loadMustSeeList(page, pageSize, classifyId, false)
    }

    override fun loadData() {
        viewModel.loadMustSeeList(page, pageSize, classifyId, false)
    }

    /**
     * Resets to the first page so the next result replaces the list; when isCreated is false,
     * nothing else happens here.
     */
    fun refreshOnTabSelected() {
        page = 1
        if (isCreated){
            loadData()
        }
    }

    override fun getPageName(): String {
        return "必看干货列表"
    }

    companion object Factory {
        fun newInstance(classifyId: Int, displayType: Int): MustSeeItemFragment {
            return MustSeeItemFragment().apply {
                arguments = Bundle().apply {
                    putInt("classify_id", classifyId)
                    putInt("display_type", displayType)
                }
            }
        }
    }
}
