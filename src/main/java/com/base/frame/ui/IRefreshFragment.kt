/*
 * Adds a fixed layout to the base fragment, holding a pull-to-refresh layout around a
 * RecyclerView, and keeps a page counter for paged loading. Pulling down resets page to 1 and
 * calls onRefreshData, and pulling up increments page and calls onLoadMoreData. When the view
 * model is an IRefreshViewModel, a false value on its refresh LiveData ends both the refresh and
 * load-more animations 500 ms later. That delay goes through a handler whose pending posts are
 * cleared in onDestroy. Subclasses supply both loads and onViewsBound, which runs right after the
 * views are looked up.
 */
package com.base.frame.ui

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.base.R
import com.base.frame.lifecycle.IRefreshViewModel
import com.base.frame.lifecycle.IViewModel
import com.base.util.DensityUtil
import com.base.widget.RefreshHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import java.lang.ref.WeakReference

abstract class IRefreshFragment<VM : IViewModel> : IFragment<VM>() {
    lateinit var mSmartRefreshLayout: SmartRefreshLayout
    lateinit var mRecyclerView: RecyclerView
    lateinit var container:LinearLayout
     /**
      * Starts at 1. For example, two load-mores make it 3, and a refresh sets it back to 1 before
      * onRefreshData reads it.
      */
     var page: Int = 1
    /**
     * Fixed at 10 here, because its setter is private.
     */
    var pageSize: Int = 10
        private set
    /**
     * Only used to post the delayed finish calls, so onDestroy can cancel them.
     */
    private val handler: RefreshHandler = RefreshHandler(this)
    private lateinit  var refreshRoot: LinearLayout


    override fun getLayoutId(): Int {
        return R.layout.fragment_refresh
    }

    override fun initView(view: View) {
        super.initView(view)
        // bindViews must run first, because onViewsBound and the lines below read the lateinit
        // views, and reading one earlier throws. The header also needs an attached context.
        bindViews(view)
        onViewsBound()
        mSmartRefreshLayout.setRefreshHeader(RefreshHeader(context!!))
        mSmartRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                onRefreshData()
            }
        })
        mSmartRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // The page is incremented before the callback, so onLoadMoreData already sees the
                // page it should request.
                page++
                onLoadMoreData()
            }
        })
    }


    abstract fun onViewsBound()

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // Only view models that implement IRefreshViewModel get this automatic finishing.
        if (viewModel is IRefreshViewModel) {
            (viewModel as IRefreshViewModel).getRefreshLiveData()
                .observe(this, object : Observer<Boolean> {
                    override fun onChanged(loading: Boolean) {
                        if (!loading) {
                            // Both finish calls are made, because the same false value ends either
                            // a refresh or a load-more.
                            handler.postDelayed(object :Runnable{
                                override fun run() {
                                    mSmartRefreshLayout.finishRefresh()
                                    mSmartRefreshLayout.finishLoadMore()
                                }
                            }, 500)

                        }
                    }
                })
        }
    }

    private fun bindViews(view: View) {
        container=view.findViewById(R.id.container)
        mSmartRefreshLayout = view.findViewById(R.id.sr_base)
        mRecyclerView = view.findViewById(R.id.rv_base)
        refreshRoot = view.findViewById(R.id.refreshRoot)

    }

    /**
     * background is a resource id passed to setBackgroundResource.
     */
    fun setRefreshBackground(background: Int) {
        mSmartRefreshLayout.setBackgroundResource(background)
    }
    fun setRecyclerMargins(){
        // Sets the margins to left 10, top 10, right 5 and bottom 10 dp. With no layout params,
        // new match-parent MarginLayoutParams are created; otherwise the existing params must be
        // FrameLayout.LayoutParams or the cast throws ClassCastException.
        var lp=mRecyclerView.layoutParams
        if(lp==null){
            lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (lp as ViewGroup.MarginLayoutParams).setMargins(
                DensityUtil.dp2px(context!!,10f), DensityUtil.dp2px(context!!,10f), DensityUtil.dp2px(context!!,5f), DensityUtil.dp2px(context!!,10f)
            )

        }
        else {
            lp = lp as FrameLayout.LayoutParams
            lp.setMargins(DensityUtil.dp2px(context!!,10f), DensityUtil.dp2px(context!!,10f), DensityUtil.dp2px(context!!,5f), DensityUtil.dp2px(context!!,10f))
        }
        // Assigning layoutParams again makes the view apply the new margins.
        mRecyclerView.layoutParams=lp
    }
    fun setRecyclerMarginsAlt(){
        // Works the same way as setRecyclerMargins, but with left 20, top 5, right 15.5 and bottom
        // 10 dp.
        var lp=mRecyclerView.layoutParams
        if(lp==null){
            lp = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            (lp as ViewGroup.MarginLayoutParams).setMargins(
                DensityUtil.dp2px(context!!,20f), DensityUtil.dp2px(context!!,5f), DensityUtil.dp2px(context!!,15.5f), DensityUtil.dp2px(context!!,10f)
            )

        }
        else {
            lp = lp as FrameLayout.LayoutParams
            lp.setMargins(DensityUtil.dp2px(context!!,20f), DensityUtil.dp2px(context!!,5f), DensityUtil.dp2px(context!!,15.5f), DensityUtil.dp2px(context!!,10f))
        }
        mRecyclerView.layoutParams=lp
    }

    override fun onDestroy() {
        super.onDestroy()
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // null removes every pending callback and message, so a delayed finishRefresh cannot run
        // after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 下拉刷新要调用的
     */
    abstract fun onRefreshData()


    /**
     * 上拉加载要调用的
     */
    abstract fun onLoadMoreData()



    @SuppressLint("HandlerLeak")
    class RefreshHandler  internal constructor(fragment: IRefreshFragment<*>) : Handler() {
        private val fragmentRef: WeakReference<IRefreshFragment<*>> = WeakReference(fragment)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
        }
    }
}
