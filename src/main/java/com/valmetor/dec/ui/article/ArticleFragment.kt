/*
 * Shows house cases in a two-column staggered grid that pages through the page and pageSize fields
 * of IRefreshFragment. Refresh, load-more and loadData each send the current style and page to
 * ArticleViewModel.requestHouseCases. The fragment observes the LiveData from getHouseCases, which
 * delivers each result. A later page is appended to the list, and page 1 replaces it, with a
 * banner item first on style tabs. The fragment must be built with newInstance, because its lazy
 * fields read arguments with !!.
 */
package com.valmetor.dec.ui.article

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IRefreshFragment
import com.valmetor.dec.domain.model.HouseCaseBean
import com.umeng.analytics.MobclickAgent

class ArticleFragment : IRefreshFragment<ArticleViewModel>() {

    /**
     * This and the next three values are read from arguments once, on first access, with defaults
     * of 0 or an empty string. Missing arguments make the !! throw.
     */
    private val styleType: Int by lazy { arguments!!.getInt("home_tab_type",0) }
    private val styleBanner: String by lazy { arguments!!.getString("home_tab_banner_url","") }
    private val styleName: String by lazy { arguments!!.getString("style_name","") }
    private val index: Int by lazy { arguments!!.getInt("key_index",0) }
    /**
     * Set by onLoadMoreData and cleared only in handleEmptyData, so a load-more that returns
     * nothing shows the toast once.
     */
    private var loadingMore: Boolean = false
    private lateinit var adapter: ArticleAdapter
    /**
     * The adapter holds this same list, so it is changed in place and then the adapter is
     * notified; replacing the reference would leave the adapter on the old list.
     */
    private val houseCases = ArrayList<HouseCaseBean>()

    override fun onViewsBound() {
        val staggeredGridLayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        // GAP_HANDLING_NONE keeps items in their columns instead of moving them to fill gaps.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        mRecyclerView.layoutManager = staggeredGridLayoutManager
        mRecyclerView.itemAnimator = null
        setRecyclerMarginsAlt()
        adapter = ArticleAdapter(context!!, houseCases)
        mRecyclerView.adapter = adapter
        adapter.setItemActionListener(object : ArticleAdapter.ItemActionListener {
            override fun onAction() {
                // Index 1 to 4 picks an analytics event; any other index, such as 0, logs nothing
                // but still navigates.
                when (index) {
                    1 -> {
                        MobclickAgent.onEvent(context,"home_style_introduce_second")
                    }
                    2 -> {
                        MobclickAgent.onEvent(context,"home_style_introduce_third")
                    }
                    3 -> {
                        MobclickAgent.onEvent(context,"home_style_introduce_fourth")
                    }
                    4 -> {
                        MobclickAgent.onEvent(context,"home_style_introduce_fifth")
                    }
                }
                // The style detail route receives styleType as style_id.
                ARouter.getInstance().build("/style/detail")
                    .withInt("style_id", styleType)
                    .withString("style_name", styleName)
                    .navigation()
            }
        })
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.getHouseCases().observe(this, Observer<List<HouseCaseBean>> {
                // A null list is handled the same way as an empty one.
                if (it.isNullOrEmpty()){
                    handleEmptyData()
                } else {
                    renderHouseCases(it)
                }
        })
    }

    private fun handleEmptyData() {
        // On a later page an empty result only ends the load-more; on page 1 it clears everything,
        // the banner included.
        if(page > 1){
            if(loadingMore){
                viewModel.uiEvents().toastEvent().value = "更多内容敬请期待"
                loadingMore = false
            }
        } else {
            houseCases.clear()
            adapter.notifyDataSetChanged()
        }
    }

    private fun renderHouseCases(house: List<HouseCaseBean>) {
        // Taken before appending, so the inserted range starts at the first new item: 10 items
        // held plus 6 received inserts positions 10 to 15.
        val position = houseCases.size
        if (page > 1){
            houseCases.addAll(house)
            adapter.notifyItemRangeInserted(position, house.size)
        } else {
            houseCases.clear()
            // Style tabs show their banner as the first item of the list
            if(styleType > 0){
                // A placeholder bean that carries only the banner URL as its third argument, with
                // the other fields null, zero or empty.
                val houseBean = HouseCaseBean(null,null,styleBanner,null,null,0,null,0,0,null,0,"")
                houseCases.add(houseBean)
            }
            houseCases.addAll(house)
            // The whole list was replaced, so a full refresh is signalled rather than a range
            // insert.
            adapter.notifyDataSetChanged()
        }
    }

    override fun onRefreshData() {
        viewModel.requestHouseCases(styleType,page,pageSize)
    }

    override fun onLoadMoreData() {
        // Set before the request so that an empty page after it can be told apart from an empty
        // refresh.
        loadingMore = true
        viewModel.requestHouseCases(styleType,page,pageSize)
    }

    /**
     * Resets to the first page; the request is made only when isCreated is true, otherwise page 1
     * is used by the next load.
     */
    fun refreshData(){
        page = 1
        if (isCreated) {
            loadData()
        }
    }

    override fun loadData() {
        viewModel.requestHouseCases(styleType,page,pageSize)
    }

    override fun getPageName(): String {
        return "首页瀑布流列表"
    }

    companion object {

        /**
         * The bundle keys must match the ones the lazy fields read.
         */
        fun newInstance(
            type: Int,
            bannerImage: String,
            index: Int,
            styleName: String
        ): ArticleFragment {
            val fragment =
                ArticleFragment()
            val args = Bundle()
            args.putInt("home_tab_type", type)
            args.putString("home_tab_banner_url", bannerImage)
            args.putString("style_name",styleName)
            args.putInt("key_index",index)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
