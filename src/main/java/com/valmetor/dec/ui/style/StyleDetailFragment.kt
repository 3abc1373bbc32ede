/*
 * Shows one style and a paged list of its effect pictures in a single RecyclerView, and fades the
 * top bar as the list leaves or reaches the top. setupCallbacks wires the views and load-more,
 * onSetupCallbacks subscribes to StyleViewModel, and loadData asks for the style plus the first
 * page of ten. Results return through LiveData into the style field and the pictures list, which
 * are both handed to StyleAdapter on each update, while page and requestedPage decide whether a
 * result replaces or extends the list.
 */
package com.valmetor.dec.ui.style

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager

import com.base.frame.ui.IFragment
import com.base.util.StatusBarUtil
import com.base.widget.ObserveRecyclerView
import com.valmetor.R
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.StyleBean
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * @Description
 * 具体风格
 */
class StyleDetailFragment : IFragment<StyleViewModel>() {
    companion object {
        fun newInstance(styleId: Int, styleName: String): StyleDetailFragment {
            val args = Bundle()
            args.putInt("style_id", styleId)
            args.putString("style_name", styleName)
            val fragment = StyleDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var adapter: StyleAdapter
    private var style: StyleBean? = null
    /**
     * Both keys are set by newInstance; -1 and the empty name are only fallbacks for a missing
     * key.
     */
    private val styleIdLazy by lazy { arguments!!.getInt("style_id", -1) }
    private val styleNameLazy by lazy { arguments!!.getString("style_name", "") }
    private val pictures = ArrayList<EffectPictureBean>()
    /**
     * One-based page number; loadData requests page 1 and each load-more that returns pictures
     * raises it by one.
     */
    private var page = 1
    /**
     * Page of the request in flight; copied into page only when that request returns pictures, so
     * an empty result leaves page unchanged.
     */
    private var requestedPage = 1

    override fun getLayoutId(): Int {
        return R.layout.fragment_style_detail
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        val statusBarHeight = StatusBarUtil.getStatusBarHeight()
        // Pushes the divider bar's content down by the status bar height so it does not sit under
        // the status bar.
        requireView().findViewById<FrameLayout>(R.id.dividerBar).setPadding(0, statusBarHeight, 0, 0)
        val newLayoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<ObserveRecyclerView>(R.id.rv_style).layoutManager = newLayoutManager
        // style is usually still null here; the real style reaches the adapter later through
        // updateData, and the adapter shares this same pictures list.
        adapter = StyleAdapter(context!!, style, pictures, getStyleId())
        requireView().findViewById<ObserveRecyclerView>(R.id.rv_style).adapter = adapter
        // With refresh off, pull-to-refresh never reloads; load-more is the only gesture that
        // fetches.
        requireView().findViewById<SmartRefreshLayout>(R.id.sr_layout).setEnableRefresh(false)
        // Loads the next page of pictures
        requireView().findViewById<SmartRefreshLayout>(R.id.sr_layout).setOnLoadMoreListener(com.scwang.smartrefresh.layout.listener.OnLoadMoreListener {
            // The requested page is kept so the observer below can tell a first page
            // from an appended one.
            requestedPage = page + 1
            viewModel.fetchPictures(getStyleId(), requestedPage, 10)
        })
        requireView().findViewById<ObserveRecyclerView>(R.id.rv_style).setOnRecyclerViewScrollListener(object : ObserveRecyclerView.ScrollListener {
            override fun onScrolled(isTop: Boolean, dy: Int) {
                // At the top the bar is transparent with no title and a white back icon; once
                // scrolled it turns opaque and shows the style name with a dark icon.
                if (isTop) {
                    requireView().findViewById<View>(R.id.topBar).alpha = 0f
                    requireView().findViewById<FrameLayout>(R.id.dividerBar).alpha = 0f
                    requireView().findViewById<AppCompatTextView>(R.id.tv_stage_title).text = ""
                    requireView().findViewById<AppCompatImageView>(R.id.iv_back).setImageResource(R.drawable.icon_back_white)
                    requireView().findViewById<AppCompatTextView>(R.id.tv_stage_title).setTextColor(ContextCompat.getColor(context!!, R.color.color_white))
                } else {
                    requireView().findViewById<View>(R.id.topBar).alpha = 1f
                    requireView().findViewById<FrameLayout>(R.id.dividerBar).alpha = 1f
                    requireView().findViewById<AppCompatImageView>(R.id.iv_back).setImageResource(R.drawable.icon_back)
                    requireView().findViewById<AppCompatTextView>(R.id.tv_stage_title).text = getStyleName()
                    requireView().findViewById<AppCompatTextView>(R.id.tv_stage_title).setTextColor(ContextCompat.getColor(context!!, R.color.color_3))
                }
            }
        })
        requireView().findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener { activity?.finish() }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.stageLiveData.observe(this, Observer {
            style = it
            adapter.updateData(style, pictures)
        })
        viewModel.pictureLiveData.observe(this, Observer<List<EffectPictureBean>> {
            if (it.isNullOrEmpty()) {
                // An empty first page is ignored silently; only an empty later page shows the
                // toast. Example: page is 3, load-more requests 4, nothing comes back, page stays
                // 3 and the next load-more asks for 4 again.
                if (requestedPage > 1) {
                    viewModel.uiEvents().toastEvent().value = "更多内容敬请期待"
                }
            } else {
                // Example: after the first load page is 1; load-more sets requestedPage to 2, ten
                // pictures arrive, page becomes 2 and they are appended. A page-1 result replaces
                // the list instead.
                page = requestedPage
                if (page == 1) {
                    pictures.clear()
                    pictures.addAll(it)
                } else {
                    pictures.addAll(it)
                }
                adapter.updateData(style, pictures)
            }
        })
        viewModel.getRefreshLiveData().observe(this, Observer<Boolean> {
            // fetchPictures posts false from its onFinally block, which stops the load-more
            // spinner once a picture request ends.
            if (!it)
                requireView().findViewById<SmartRefreshLayout>(R.id.sr_layout).finishLoadMore()
        })
    }

    override fun loadData() {
        viewModel.fetchStage(getStyleId())
        viewModel.fetchPictures(getStyleId(), page, 10)
    }

    private fun getStyleId(): Int {
        return styleIdLazy
    }

    private fun getStyleName(): String {
        return styleNameLazy
    }

    override fun getPageName(): String {
        return "风格详情"
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
