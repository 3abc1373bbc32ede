/*
 * Runs the home screen: the city label, a banner carousel, a gold grid, up to three ci cards and a
 * scrollable tab pager of article pages. loadData starts the view-model requests, and the
 * observers registered in onSetupCallbacks render each result and attach click listeners that open
 * links through WebRouter or ARouter. The city comes from the stored SELECTED_CITY. When that is
 * empty, location permission is requested and a one-shot AMap fix fills the label, with a fixed
 * default city on denial or error. setupCallbacks creates the location client, onStop stops it,
 * and onDestroy releases it and drops pending handler posts.
 */
package com.valmetor.dec.ui.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.DensityUtil
import com.base.util.Logger
import com.base.util.PermissionChecker
import com.base.util.PreferenceUtils
import com.base.util.PreferenceUtils.PreferenceKey
import com.base.util.SharedPrefsUtil
import com.base.widget.ImageCycleView
import com.google.android.material.tabs.TabLayout
import com.valmetor.R
import com.valmetor.common.RefreshEvent
import com.valmetor.dec.domain.model.CiPanBean
import com.valmetor.dec.domain.model.JinGangBean
import com.valmetor.dec.frame.IOrderFragment
import com.valmetor.dec.ui.MainActivity
import com.valmetor.dec.ui.article.ArticleFragment
import com.valmetor.dec.widget.IkjTabView
import com.valmetor.util.OneKeyLoginHelper
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_home.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : IOrderFragment<HomeViewModel>(), AMapLocationListener {

    /**
     * These are parallel lists, rebuilt together from the case styles: index i is both tab i's
     * title and its page fragment.
     */
    private val tabTitles = ArrayList<String>()
    private val articleFragments = ArrayList<ArticleFragment>()

    /**
     * It is created in initLocationClient and nulled by releaseLocationClient, and startLocating
     * and stopLocating assume it is non-null in between.
     */
    private var locationClient: AMapLocationClient? = null

    private val locationPermissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    )

    companion object {}

    override fun getLayoutId() = R.layout.fragment_home

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate so it is already true while the base class's
        // onCreate runs.
        eventBusEnabled = true
        super.onCreate(savedInstanceState)
    }

    override fun getPageName(): String {
        return "首页"
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        // The client must exist before startLocating can run a few lines below.
        initLocationClient()
        tv_city.text = PreferenceUtils.getString2(context, PreferenceKey.SELECTED_CITY, "")
        // An empty stored city means none has been chosen yet. In that case the code asks for
        // location permission (result under code 1022), or starts a fix at once if both
        // permissions are already held.
        if (tv_city.text.toString().isEmpty()) {
            if (PermissionChecker.isAnyPermissionDenied(locationPermissions)) {
                requestPermissions(locationPermissions, 1022)
            } else {
                startLocating()
            }
        }
        tv_city.setOnClickListener {
            // The result returns to the host activity under request code 1011, and the currently
            // shown city is passed as city_name.
            ARouter.getInstance().build("/select/city").withString("city_name", tv_city.text.toString()).navigation(activity!!, 1011)
        }

        // This runs on every layout pass, sizing banner images to the view's width and to its
        // height less 24dp.
        cv_banner.viewTreeObserver.addOnGlobalLayoutListener {
            cv_banner.setImageSize(cv_banner.measuredWidth, cv_banner.measuredHeight - DensityUtil.dp2px(context!!, 24f))
        }
        showCityPicker()
        OneKeyLoginHelper.preLogin()
    }

    private fun showCityPicker() {
        tv_label.setOnClickListener(LabelClickListener(this))
    }

    /**展示ViewPager布局 */
    private fun setupViewPager() {
        // It is called on every case-style update, so each call installs a fresh adapter and adds
        // one more tab-selected listener.
        val pagerAdapter = HomePagerAdapter(childFragmentManager, articleFragments, tabTitles)
        vp.adapter = pagerAdapter
        tl.tabMode = TabLayout.MODE_SCROLLABLE
        tl.setupWithViewPager(vp)
        // Tab 0 gets its IkjTabView here. After that, the listener moves the custom view to
        // whichever tab is selected and clears it from the one unselected.
        tl.getTabAt(0)?.apply { customView = IkjTabView(context!!).createTabView(tl.getTabAt(0)?.text.toString()) }
        tl.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView = null
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    it.customView = IkjTabView(context!!).createTabView(tab.text.toString())
                    // Tab positions match articleFragments because both come from the same loop in
                    // the case-style observer, so refreshData hits the page being shown.
                    articleFragments[it.position].refreshData()
                    // Only positions 0 to 4 send an analytics event; a sixth or later tab logs
                    // nothing.
                    when (it.position) {
                        0 -> MobclickAgent.onEvent(context, "home_middle_tab_recommend")
                        1 -> MobclickAgent.onEvent(context, "home_middle_tab_second_new")
                        2 -> MobclickAgent.onEvent(context, "home_middle_tab_third")
                        3 -> MobclickAgent.onEvent(context, "home_middle_tab_fourth")
                        4 -> MobclickAgent.onEvent(context, "home_middle_tab_fifth")
                    }
                }
            }
        })
    }

    private fun handleBannerAction(url: String, type: Int) {
        // The type comes from the banner's isShowTop. A value of 0 opens the link in WebRouter, 1
        // hands the url to any app that handles ACTION_VIEW, and any other value does nothing.
        when (type) {
            0 -> {
                WebRouter.openUrl(url)
            }
            1 -> {
                startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)))
            }
        }
    }

    /**处理响应结果 */
    override fun onSetupCallbacks() {
        super.onSetupCallbacks()

        viewModel.getBanners().observe(this, Observer { data ->
            val bannerView = cv_banner
            when {
                data == null || data.isEmpty() -> bannerView.visibility = View.GONE
                else -> {
                    bannerView.visibility = View.VISIBLE
                    val images = mutableListOf<String>()
                    // Missing urls become "" instead of being dropped, so image index i still
                    // matches data[i] in the click callback.
                    data.mapTo(images) { img -> if (img.url.isNullOrEmpty()) "" else img.url }

                    bannerView.setImageResources(images, ImageCycleView.OnItemClickListener { position, _ ->
                        val url = data[position].toUrl
                        val type = data[position].isShowTop
                        // A click is ignored, and not logged, unless toUrl is non-empty and not
                        // the text "null", and isShowTop is set.
                        if (!url.isNullOrEmpty() && url != "null" && type != null) {
                            handleBannerAction(url, type)
                            MobclickAgent.onEvent(context, "home_banner")
                        }
                    }, 2)
                    bannerView.startImageCycle()
                }
            }
        })

        viewModel.getCaseStyles().observe(this, Observer { dat ->
            tabTitles.clear()
            articleFragments.clear()
            dat.forEachIndexed { index, caseStyleBean ->
                tabTitles.add(caseStyleBean.styleName)
                // A null bannerImg is passed as "", and the loop index becomes the page's
                // position.
                articleFragments.add(ArticleFragment.newInstance(caseStyleBean.id, if (caseStyleBean.bannerImg.isNullOrEmpty()) "" else caseStyleBean.bannerImg, index, caseStyleBean.styleName))
            }
            setupViewPager()
        })

        // Label data is forwarded to the host, which must be MainActivity or the cast throws.
        viewModel.userLabelLiveData.observe(this, Observer { labelModel ->
            (activity as MainActivity).setUserLabel(labelModel)
        })

        viewModel.labelsLiveData.observe(this, Observer { model ->
            (activity as MainActivity).setLabels(model)
        })

        viewModel.getGold().observe(this, Observer { data ->
            if (data.jinGangList.isNullOrEmpty()) {
                gv_gold.visibility = View.GONE
            } else {
                gv_gold.visibility = View.VISIBLE
                updateCities(data.jinGangList)
            }

            if (data.ciPianList.isNullOrEmpty()) {
                cl_ci.visibility = View.GONE
            } else {
                cl_ci.visibility = View.VISIBLE
                renderCiPanItems(data.ciPianList)
            }
        })

    }

    private fun updateCities(gold: List<JinGangBean>) {
        // The adapter and the click listener share the same list, so a clicked id indexes the
        // entries on screen.
        val adapter = JinGangAdapter(context!!, gold)
        gv_gold.adapter = adapter
        gv_gold.onItemClickListener = GoldItemClickListener(gold)
    }

    private fun renderCiPanItems(list: List<CiPanBean>) {
        // Only the first three entries are used. With fewer than three, the remaining image views
        // keep whatever they showed before.
        list.forEachIndexed { idx, cipan ->
            if (idx == 0) {
                // The first card uses the big placeholder and the second and third use the small
                // one, all rounded at 8dp.
                ImageLoader2.getLazyInstance().loadRounded(context!!, iv_ci_first, DensityUtil.dp2px(context!!, 8f), ImageParams(height = R.drawable.icon_list_default_big, label = cipan.imgUrl))
                iv_ci_first.setOnClickListener(CiPanFirstClickListener(cipan))
            }
            if (idx == 1) {
                ImageLoader2.getLazyInstance().loadRounded(context!!, iv_ci_second, DensityUtil.dp2px(context!!, 8f), ImageParams(height = R.drawable.icon_list_default_small, label = cipan.imgUrl))
                iv_ci_second.setOnClickListener(CiPanSecondClickListener(cipan))
            }
            if (idx == 2) {
                ImageLoader2.getLazyInstance().loadRounded(context!!, iv_ci_third, DensityUtil.dp2px(context!!, 8f), ImageParams(height = R.drawable.icon_list_default_small, label = cipan.imgUrl))
                iv_ci_third.setOnClickListener(CiPanThirdClickListener(cipan))
            }
        }
    }

    /**恢复已选城市 */
    private fun restoreSelectedCity() {
        // Only a non-empty stored city replaces the label, so a city shown from a location fix
        // stays while SELECTED_CITY is empty.
        PreferenceUtils.getString2(context!!, PreferenceKey.SELECTED_CITY, null)?.apply {
            if (!TextUtils.isEmpty(this)) {
                tv_city.text = this
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The city is re-read on each resume, so a SELECTED_CITY written while the fragment was
        // away shows up.
        restoreSelectedCity()
        viewModel.loadCommonUrls()
        // HOME_DIALOG makes the dialog one-shot: when it is true, showUnifyDialog(2) is posted 1.5
        // s later and the flag is reset to false at once.
        val first = PreferenceUtils.getBoolean2(context, PreferenceKey.HOME_DIALOG, false)
        if (first) {
            handler.postDelayed({
                showUnifyDialog(2)
            },1500)
            PreferenceUtils.putBoolean2(context,PreferenceKey.HOME_DIALOG,false)
        }
    }

    override fun loadData() {
        // Labels are loaded only for a logged-in user; loadCommonUrls also runs again on every
        // onResume.
        if (SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)) {
            viewModel.loadLabels(1, true)
        }
        viewModel.loadBanners()
        viewModel.loadCaseStyles()
        viewModel.loadMeiqiaUrl()
        viewModel.loadCommonUrls()
        viewModel.loadHomeGold()
    }

    /**
     * It carries the delayed dialog post, and onDestroy clears its queue so that post cannot run
     * after destruction.
     */
    private val handler = Handler()

    private fun initLocationClient() {
        locationClient = AMapLocationClient(context!!)
        val option = AMapLocationClientOption()
        // This asks for a single battery-saving fix, and the result arrives in onLocationChanged.
        option.isOnceLocation = true
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        locationClient!!.setLocationListener(this)
        locationClient!!.setLocationOption(option)
    }

    private fun startLocating() {
        locationClient!!.startLocation()
    }

    private fun stopLocating() {
        locationClient!!.stopLocation()
    }

    private fun releaseLocationClient() {
        // It destroys and nulls the client, so a second call finds null and does nothing.
        locationClient?.apply {
            onDestroy()
            locationClient = null
        }
    }

    override fun onStop() {
        super.onStop()
        // This relies on the client created in setupCallbacks, which is released only later, in
        // onDestroy.
        stopLocating()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
        releaseLocationClient()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(event: RefreshEvent) {
        // It uses the same login check as loadData, and runs on the main thread because of
        // ThreadMode.MAIN.
        if (SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)) {
            viewModel.loadLabels(1, true)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            1022 -> {
                // Only the first result, fine location, is checked. An empty array, as from a
                // cancelled request, counts as denied.
                if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                    startLocating()
                } else {
                    // On denial the code shows a toast, stores the fixed default city and code,
                    // then displays them through restoreSelectedCity.
                    viewModel.uiEvents().toastEvent().value = "没有定位权限"
                    PreferenceUtils.putString2(context, PreferenceKey.SELECTED_CITY, "北京")
                    PreferenceUtils.putString2(context, PreferenceKey.SELECTED_CITY_CODE, "101")
                    restoreSelectedCity()
                }
            }
            1 -> {
                viewModel.loginAuth(1)
            }
        }
    }

    override fun onLocationChanged(location: AMapLocation?) {
        location?.let {
            if (it.errorCode == 0) {
                // City names are stored and shown without 市, so 杭州市 becomes 杭州, while a name
                // without it is kept as is.
                if (it.city.contains("市")) {
                    PreferenceUtils.putString2(context, PreferenceKey.LOCATION_CITY, it.city.replace("市", ""))
                } else {
                    PreferenceUtils.putString2(context, PreferenceKey.LOCATION_CITY, it.city)
                }
                // The label is set directly, not through SELECTED_CITY, so restoreSelectedCity
                // leaves it alone while SELECTED_CITY stays empty.
                tv_city.text = it.city.replace("市", "")
                PreferenceUtils.putString2(context, PreferenceKey.LOCATION_AREA, it.district)
                PreferenceUtils.putString2(context, PreferenceKey.LOCATION_LNG, it.longitude.toString())
                PreferenceUtils.putString2(context, PreferenceKey.LOCATION_LAT, it.latitude.toString())
            } else {
                // Any non-zero errorCode falls back to the same default city as a permission
                // denial.
                Logger.logDebug("AmapError", "location Error, ErrCode:" + it.errorCode + ", errInfo:" + it.errorInfo + ", locationDetail:" + it.locationDetail)
                PreferenceUtils.putString2(context, PreferenceKey.SELECTED_CITY, "北京")
                PreferenceUtils.putString2(context, PreferenceKey.SELECTED_CITY_CODE, "101")
                restoreSelectedCity()
            }
        }
    }
}
