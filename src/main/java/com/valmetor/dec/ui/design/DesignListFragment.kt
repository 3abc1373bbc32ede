/*
 * Shows a paged, refreshable list of designers and handles taps on rows and their contact buttons.
 * loadData requests the inherited page and pageSize, plus the optional cityCode, through the view
 * model. The view model's list LiveData then feeds showDesigners or showListStatus, which replace
 * displayedDesigners on page 1 and append to it on later pages. allDesigners is refilled
 * separately from viewModel.designers. showLoading starts a new area filter by storing the code,
 * going back to page 1 and refreshing.
 */
package com.valmetor.dec.ui.design

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.frame.ui.IRefreshFragment
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.ui.decoration.DecorationAdapter
import com.valmetor.util.WebRouter

class DesignListFragment : IRefreshFragment<DesignListViewModel>() {

    companion object {
        fun newInstance() = DesignListFragment()
    }

    /**
     * A null value means no area filter. The value stays set across load-more calls, so later
     * pages use the same filter as the refresh that started them.
     */
    private var cityCode: String? = null

    private val allDesigners: ArrayList<StarDesignerBean> = arrayListOf()
    private val displayedDesigners: ArrayList<StarDesignerBean> = arrayListOf()

    private lateinit var mDesignerAdapter: DesignerListAdapter

    /**
     * Holds the row index of the last contact tap, which onLoadingShow reads. It is -1 until a
     * contact button is tapped.
     */
    private var position: Int = -1

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // A null or empty emission clears allDesigners instead of keeping the earlier entries.
        viewModel.designers.observe(this, Observer {
            if (it.isNullOrEmpty()) {
                allDesigners.clear()
            } else {
                allDesigners.clear()
                allDesigners.addAll(it)
            }
            mDesignerAdapter.notifyDataSetChanged()
        })

        viewModel.requireRepository().observe(this, Observer {
            if (it.isNullOrEmpty()) {
                showListStatus()
            } else {
                showDesigners(it)
            }
        })
    }

    override fun onViewsBound() {
        mRecyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter gets these two list instances, so the fragment must change them in place
        // with clear and addAll rather than assigning new lists.
        mDesignerAdapter = DesignerListAdapter(context!!, allDesigners, displayedDesigners)
        mRecyclerView.adapter = mDesignerAdapter
        mDesignerAdapter.setListener(object : DecorationAdapter.DesignerClickListener {
            override fun onItemClick(i: Int) {
                // i indexes displayedDesigners. The link opens only when it is non-empty and not
                // the literal "null".
                val detailLink = displayedDesigners[i].detailLink
                if (!detailLink.isNullOrEmpty() && detailLink != "null") {
                    WebRouter.openWebPage(detailLink, true, 3, designerId = displayedDesigners[i].id.toString())
                }
            }

            override fun onContactClick(i: Int) {
                position = i
                viewModel.requestLogin(displayedDesigners[i].id)
                // The contact action opens the URL stored under "url_meiqia" in the "props"
                // preferences. An empty stored value, or the "" default, skips opening anything.
                val urlMeiqiaLength = SharedPrefsUtil.getString3(context!!, "props", "url_meiqia", "")
                if (urlMeiqiaLength.isNotEmpty()) {
                    val urlMeiqia = SharedPrefsUtil.getString3(context!!, "props", "url_meiqia", "")
                    WebRouter.openUrl(urlMeiqia)
                }
            }
        })
    }

    private fun showListStatus() {
        // page is sent to the server as pageNum. On a later page an empty result keeps
        // the rows already shown. On page 1 it clears them.
        if (page > 1) {
            viewModel.uiEvents().toastEvent().postValue("更多设计师在路上")
        } else {
            displayedDesigners.clear()
            viewModel.uiEvents().toastEvent().postValue("暂无数据")
            mDesignerAdapter.notifyDataSetChanged()
        }
    }

    private fun showDesigners(data: List<StarDesignerBean>) {
        if (page > 1) {
            displayedDesigners.addAll(data)
            mDesignerAdapter.notifyDataSetChanged()
        } else {
            displayedDesigners.clear()
            displayedDesigners.addAll(data)
            mDesignerAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Setting page to 1 makes showDesigners replace the rows instead of appending to them.
     */
    fun showLoading(cityCode: String?) {
        this.cityCode = cityCode
        page = 1
        onRefreshData()
    }

    override fun onLoadingShow() {
        super.onLoadingShow()
        // This bumps popularityCount on the last contacted row. A null count becomes 0 rather than
        // 1, and a count of 4 becomes 5.
        if (displayedDesigners.isNotEmpty()) {
            displayedDesigners[position].popularityCount =
                if (displayedDesigners[position].popularityCount == null) 0
                else displayedDesigners[position].popularityCount!! + 1
        }
        // The adapter position notified is one more than the list index.
        mDesignerAdapter.notifyItemChanged(position + 1)
    }

    override fun onRefreshData() {
        loadData()
    }

    override fun onLoadMoreData() {
        loadData()
    }

    /**
     * Both refresh and load-more end up here. The paged call sends cityCode, page and pageSize.
     */
    override fun loadData() {
        viewModel.loadDesigners()
        viewModel.loadDesigners(cityCode, page, pageSize)
    }

    override fun getPageName(): String = "设计师列表"

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
