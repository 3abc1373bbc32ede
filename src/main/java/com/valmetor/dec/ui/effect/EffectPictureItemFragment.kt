/*
 * Shows the filtered effect-picture list and sends taps to the detail screen. onViewsBound sets up
 * the grid and gives the shared items list to the adapter. Each emission of the view model's
 * pictureListLiveData either replaces that list on page 1 or is appended on later pages. setFilter
 * stores the three filters, goes back to page 1 and reloads. Refresh, load-more and the first load
 * all send the same filters along with page and pageSize.
 */
package com.valmetor.dec.ui.effect

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IRefreshFragment
import com.base.util.Logger
import com.valmetor.dec.domain.model.EffectPictureBean

/**
 * Two-column staggered list of effect pictures. page is passed as the page number, so a
 * value above 1 means a later page is being appended.
 */
class EffectPictureItemFragment : IRefreshFragment<EffectPictureViewModel>() {

    companion object {
        fun create(): EffectPictureItemFragment {
            return EffectPictureItemFragment()
        }
    }

    private val items = ArrayList<EffectPictureBean>()
    private lateinit var adapter: EffectPictureAdapter

    private var houseType = -1
    private var style = -1
    private var areaType = -1

    override fun onViewsBound() {
        // GAP_HANDLING_NONE stops the layout manager from moving items between columns to fill
        // gaps, and the null animator turns off change animations.
        val manager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        manager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRecyclerView.layoutManager = manager
        mRecyclerView.itemAnimator = null

        setRecyclerMargins()
        // The adapter holds this same items list, so the code below changes items directly and
        // then only notifies the adapter.
        adapter = EffectPictureAdapter(context!!, items)
        mRecyclerView.adapter = adapter
        adapter.setOnItemClickListener(ItemClickListener())
    }

    inner class ItemClickListener : EffectPictureAdapter.OnItemClickListener {
        override fun onItemClick(position: Int) {
            var page = 1
            // Maps the flat position to a page and an index, assuming ten items per page: position
            // 23 gives page 1 + 2 = 3 and pos 3.
            if (position >= 10) {
                page += (position / 10)
            }
            val pos = position % 10
            ARouter.getInstance().build("/effect/picture/detail")
                .withInt("effect_page", page)
                .withInt("effect_position", pos)
                .withInt("style_id", style)
                .withInt("house_type", houseType)
                .withInt("area_type", areaType)
                .navigation()

            Logger.logError("page", "cur page is $page real pos is $pos")

        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.pictureListLiveData.observe(this, Observer { list ->
            if (list.isNullOrEmpty()) {
                clearItems()
            } else {
                showItems(list)
            }
        })
    }

    private fun clearItems() {
        // An empty result on a later page leaves the list unchanged and only shows a toast; on
        // page 1 it empties the grid.
        if (page > 1) {
            viewModel.uiEvents().toastEvent().value = "更多内容敬请期待"
        } else {
            items.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private fun showItems(list: List<EffectPictureBean>) {
        val oldCount = items.size
        if (page > 1) {
            //上拉刷新
            items.addAll(list)
            // Only the new range is announced; with 20 existing items and 10 new ones this calls
            // notifyItemRangeInserted(20, 10).
            adapter.notifyItemRangeInserted(oldCount, list.size)

        } else {
            items.clear()
            items.addAll(list)
            adapter.notifyDataSetChanged()
        }

    }

    fun setFilter(style: Int, houseType: Int, areaType: Int) {
        this.houseType = houseType
        this.style = style
        this.areaType = areaType
        Logger.logError("mylog", "mStyle is $style ----mHouseType is $houseType-----mAreaType is $areaType")
            // Going back to page 1 makes the response replace the list instead of extending it.
            page = 1
            loadData()
    }

    override fun onRefreshData() {
        // Pull-to-refresh uses the variant that never shows the loading indicator.
        viewModel.loadPicturesSilently(style,houseType,areaType,page,pageSize)
    }

    override fun onLoadMoreData() {
        viewModel.loadPictures(style,houseType,areaType,page,pageSize)
    }

    override fun loadData() {
        viewModel.loadPictures(style,houseType,areaType,page,pageSize)
    }

    override fun getPageName(): String {
        return "效果图列表"
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
