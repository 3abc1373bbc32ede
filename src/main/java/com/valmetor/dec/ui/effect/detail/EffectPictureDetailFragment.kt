/*
 * Shows a full-screen pager of effect pictures and, for the picture in view, its title, designer
 * details and action buttons, loading more pages as the user reaches the end. Arguments built by
 * newInstance give the starting page, start position and filter ids, and setupCallbacks copies the
 * page into currentPage and initialPage. Each list from the view model is handled in one of two
 * ways. While currentPage still equals initialPage, the list replaces pictures and starts the
 * pager at mPos. Otherwise it is appended to both pictures and the pager. The pager's page-change
 * callback calls advancePage on the last picture, and loading keeps to one request in flight.
 */
package com.valmetor.dec.ui.effect.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.base.frame.ui.IFragment
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.Logger
import com.base.util.PreferenceUtils
import com.base.util.StatusBarUtil
import com.base.util.ToastUtils2
import com.valmetor.R
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.ui.effect.EffectPictureViewModel
import com.valmetor.util.WebRouter
import com.valmetor.view.BigPictureView
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_effect_picture_detail.*

class EffectPictureDetailFragment : IFragment<EffectPictureViewModel>() {


    // Set by advancePage and cleared whenever a list or the refresh event arrives, so paging waits
    // for the outstanding request.
    private var loading:Boolean = false
    // Page that the next loadData requests; after setup it only grows.
    private var currentPage:Int = 1
    // Starting page; a result counts as the first page only while currentPage still equals it.
    private var initialPage:Int = 1
    // Beans with a usable url, in pager order; showDetail indexes it with the pager position.
    private val pictures:ArrayList<EffectPictureBean> = ArrayList()

    companion object {
        // Packs the values under the same keys that the lazy fields below and setupCallbacks read
        // back.
        fun newInstance(page: Int, position: Int, styleId: Int, houseType: Int, areaType: Int): EffectPictureDetailFragment {
            val args = Bundle()
            args.putInt("effect_page", page)
            args.putInt("effect_position", position)
            args.putInt("style_id", styleId)
            args.putInt("house_type", houseType)
            args.putInt("area_type", areaType)
            val fragment = EffectPictureDetailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    // Defaults to 0 when absent; it is both the pager's start index and the position of the first
    // showDetail.
    private val mPos:Int by lazy {
        arguments!!.getInt("effect_position", 0)
    }

    private val mStyleId: Int by lazy {
        arguments!!.getInt("style_id", -1)
    }

    private val mHouseType: Int by lazy {
        arguments!!.getInt("house_type", -1)
    }

    private val mAreaType: Int by lazy {
        arguments!!.getInt("area_type", -1)
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        // Pushes the divider and the top bar down by the status bar height so they sit below it.
        val statusBarHeight = StatusBarUtil.getStatusBarHeight()
        dividerBar.setPadding(0, statusBarHeight, 0, 0)
        var layoutParams: ViewGroup.MarginLayoutParams = fl_top_wrapper.getLayoutParams() as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        fl_top_wrapper.setLayoutParams(layoutParams)
        iv_close.setOnClickListener { activity?.finish() }
        // Read here rather than lazily because currentPage changes with paging, while initialPage
        // keeps the start value.
        currentPage = arguments!!.getInt("effect_page", 1)
        initialPage = currentPage
        tv_ask.setOnClickListener {
            // The consult button opens a stored URL; nothing happens when it is unset, empty or
            // the text "null".
            val meiQiaUrl = PreferenceUtils.getString2(context, PreferenceUtils.PreferenceKey.URL_MEI_QIA, "")
            if(meiQiaUrl.isNullOrEmpty() || "null" == meiQiaUrl){
                return@setOnClickListener
            }
            MobclickAgent.onEvent(context, "effect_detail_designer")
            WebRouter.openUrl(meiQiaUrl)
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.pictureListLiveData.observe(this, Observer { list ->
            loading = false
            // An empty or null list stops here with loading already cleared, so currentPage stays
            // advanced and the next visit to the last picture asks for the page after it.
            if(list.isNullOrEmpty()){
                return@Observer
            }

            // first page
            if(currentPage == initialPage){
                // Clearing first means a second delivery while currentPage equals initialPage
                // replaces the pictures instead of duplicating them.
                pictures.clear()
                pictures.addAll(list.filter { !it.url.isNullOrEmpty() && "null" != it.url });
                // filter picture by url
                val filterList = ArrayList<String>()
                // pictures keeps only beans with a usable url, so its indices match the pager's.
                pictures.forEach {
                    if(!it.url.isNullOrEmpty() && "null" != it.url){
                        filterList.add(it!!.url!!)
                    }
                }
                showBigPictures(filterList)
                return@Observer
            }

            // other pages
            val otherList = ArrayList<EffectPictureBean>()
            // Later pages are appended, and the same url test filters both the beans and the
            // strings, so pictures and the pager grow by the same count; a page of 10 with 2 empty
            // urls adds 8 to each.
            otherList.addAll(list)
            pictures.addAll(otherList.filter { !it.url.isNullOrEmpty() && "null" != it.url });
            // filter picture by url
            val filterList = ArrayList<String>()
            otherList.forEach {
                if(!it.url.isNullOrEmpty() && "null" != it.url){
                    filterList.add(it!!.url!!)
                }
            }
            addPictures(filterList)
        })
        // A failed request delivers no list, so the flag is also cleared when the request ends.
        viewModel.getRefreshLiveData().observe(this, Observer { loading = false })
    }

    @SuppressLint("SetTextI18n")
    private fun showBigPictures(picList: ArrayList<String>) {
        showDetail(mPos)
        // The click and long-click callbacks are empty; only page changes are handled.
        iv_bp.showPictures(picList, mPos, BigPictureView.OnPictureClickListener { position2, mCurTimes ->

        }, BigPictureView.OnPictureLongClickListener { mostTimes, timesPosition ->

        }, BigPictureView.OnPageChangeListener { curPosition ->
            if(curPosition == pictures.size-1){
                Logger.logDebug("Sam", "last page")
                advancePage()
            }
            showDetail(curPosition)
        })
    }

    private fun addPictures(picList: ArrayList<String>) {
        // Appends url strings to the pager, matching the beans already appended to pictures.
        iv_bp.addPictures(picList)
    }

    // Fills the title, designer block and button text for pictures[curPosition] and rebinds
    // iv_origin and ll_designer, so their clicks use this position.
    private fun showDetail(curPosition: Int) {
        // title info
        if(!pictures[curPosition].sourceTitle.isNullOrEmpty() && "null" != pictures[curPosition].sourceTitle){
            tv_title.text = pictures[curPosition].sourceTitle
        }

        // A source of 1 gets the designer layout; any other value gets the article layout.
        if(1 == pictures[curPosition].source){
            // designer info
            if(!pictures[curPosition].designerId.isNullOrEmpty() && "null" != pictures[curPosition].designerId){
                // All four designer views are shown together here and hidden together below.
                tv_designer_name.visibility = View.VISIBLE
                iv_designer_head.visibility = View.VISIBLE
                iv_arrow.visibility = View.VISIBLE
                v_divider.visibility = View.VISIBLE
                if(!pictures[curPosition].designerImgUrl.isNullOrEmpty() && "null" != pictures[curPosition].designerImgUrl){
                    ImageLoader2.getLazyInstance().load(
                        context!!, iv_designer_head, 0F,
                        ImageParams(height = R.drawable.icon_self_header_default, label = pictures[curPosition].designerImgUrl)
                    )
                }

                if(!pictures[curPosition].designerName.isNullOrEmpty() && "null" != pictures[curPosition].designerName){
                    tv_designer_name.text = pictures[curPosition].designerName
                }
            }

            // no designer info
            if(pictures[curPosition].designerId.isNullOrEmpty() || "null" == pictures[curPosition].designerId){
                tv_designer_name.visibility = View.GONE
                iv_designer_head.visibility = View.GONE
                iv_arrow.visibility = View.GONE
                v_divider.visibility = View.GONE
            }
            // designer style btn
            tv_ask.text = "找设计师"
            // designer case btn
            iv_origin.setOnClickListener{
                if(!pictures[curPosition].detailLink.isNullOrEmpty() && "null" != pictures[curPosition].detailLink){
                    // A designerId of "null" counts as absent. Empty ids and picture URLs are
                    // passed as "".
                    WebRouter.openWebPage(pictures[curPosition].detailLink!!,true, 2,
                        !pictures[curPosition].designerId.isNullOrEmpty() && "null" != pictures[curPosition].designerId,
                        if (pictures[curPosition].designerId.isNullOrEmpty() || "null" == pictures[curPosition].designerId) "" else pictures[curPosition].designerId!!,
                        if (pictures[curPosition].url.isNullOrEmpty()) "" else pictures[curPosition].url!!)
                }
                if(pictures[curPosition].detailLink.isNullOrEmpty() || "null" == pictures[curPosition].detailLink){
                    ToastUtils2.showShortToast(context, "未查询到相关案例")
                }
            }

            // designer btn
            ll_designer.setOnClickListener{
                // With an id but no usable designerDetailLink the click does nothing. With no id,
                // the toast goes through the view model's UI events rather than ToastUtils2.
                if(!pictures[curPosition].designerId.isNullOrEmpty() && "null" != pictures[curPosition].designerId){
                    if(!pictures[curPosition].designerDetailLink.isNullOrEmpty() && "null" != pictures[curPosition].designerDetailLink){
                        WebRouter.openWebPage(pictures[curPosition].designerDetailLink!!,true, 3,
                            designerId = pictures[curPosition].designerId.toString())
                    }
                }
                if(pictures[curPosition].designerId.isNullOrEmpty() || "null" == pictures[curPosition].designerId){
                    viewModel.uiEvents().toastEvent().value = "未查询到相关设计师"
                }
            }
        }
        else{
            // article detail
            iv_origin.setOnClickListener{
                // Article pictures log an analytics event and open detailLink, passing the picture
                // URL as sharePic.
                if(!pictures[curPosition].detailLink.isNullOrEmpty() && "null" != pictures[curPosition].detailLink){
                    MobclickAgent.onEvent(context, "effect_detail_article")
                    WebRouter.openWebPage(pictures[curPosition].detailLink!!,true, 1,
                        sharePic = if (pictures[curPosition].url.isNullOrEmpty()) "" else pictures[curPosition].url!!)
                }

                if(pictures[curPosition].detailLink.isNullOrEmpty() || "null" == pictures[curPosition].detailLink){
                    ToastUtils2.showShortToast(context, "未查询到相关文章信息")
                }
            }

            // Only the label changes; the click still runs the stored-URL handler set in
            // setupCallbacks.
            tv_ask.text = "咨询设计顾问"
        }
    }

    override fun loadData() {
        // Requests 10 items of currentPage with the list's filter, so page and position match it.
        viewModel.loadPictures(mStyleId, mHouseType, mAreaType, currentPage, 10)
    }



    override fun getPageName(): String {
        return "效果图详情"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_effect_picture_detail
    }

    private fun advancePage(){
        // Ignored while a request is outstanding, so repeated page changes onto the last picture
        // don't skip pages.
        if(loading) return
        loading = true
        currentPage += 1
        loadData()
    }
}
