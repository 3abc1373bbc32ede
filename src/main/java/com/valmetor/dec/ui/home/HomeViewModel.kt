/*
 * Loads home-screen data through requestData, each time with the loading indicator off. Case
 * styles, banners and gold-area data are published through LiveData for observers. The Meiqia URL
 * and the common URLs are only written to SharedPreferences. Each load method builds its own
 * request body, and none depends on another having run.
 */
package com.valmetor.dec.ui.home

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.util.AppContext
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.domain.model.BannerBean
import com.valmetor.dec.domain.model.CaseStyleBean
import com.valmetor.dec.domain.model.CommonUrlBean
import com.valmetor.dec.domain.model.HomeGoldBean
import com.valmetor.dec.ui.label.LabelViewModel
import com.valmetor.util.AppUtils

/**
 * desc: 首页及常用消息地址获取ViewModel
 */
class HomeViewModel(application: Application) : LabelViewModel(application) {
    /**
     * 案例风格id集合
     */
    private var caseStyles: MutableLiveData<List<CaseStyleBean>> = MutableLiveData()


    /**
     * 地市轮播图集合
     */
    private var banners: MutableLiveData<List<BannerBean>> = MutableLiveData()

    /**
     * 首页金刚区数据
     */
    private var gold: MutableLiveData<HomeGoldBean> = MutableLiveData()


    /**
     * Resolves the repository and network singletons on the first load call, not when the
     * ViewModel is constructed.
     */
    private val repository: HomeRepository by lazy { //kotlin的懒加载
        HomeRepository.obtain(HomeNetWork.getInstance())
    }

    /**
     * Returns the MutableLiveData itself, so any holder can also set its value.
     */
    fun getCaseStyles(): MutableLiveData<List<CaseStyleBean>> {
        return caseStyles
    }

    fun getBanners(): MutableLiveData<List<BannerBean>> {
        return banners
    }

    fun getGold(): MutableLiveData<HomeGoldBean> {
        return gold
    }


    /**
     * 查看案例风格id集合
     */
    fun loadCaseStyles() {

        requestData(
            { repository.fetchCaseStyles() },
            {
                // A fixed entry with id 0 and label "推荐" always comes first. For example, 3 styles
                // from the server give a list of 4, and a null or empty result gives a list
                // holding only that entry.
                val beans = ArrayList<CaseStyleBean>()
                beans.add(CaseStyleBean(0, "推荐",null))

                if (!it.isNullOrEmpty())
                    beans.addAll(it)
                caseStyles.value = beans
            },
            showLoading = false
        )
    }

    /**
     * 查看地市轮播图集合
     */
    fun loadBanners() {

        // Reads selectedCityCode from the "opearte" preferences file and falls back to "101" when
        // it is unset.
        val cityCode = SharedPrefsUtil.getString3(getApplication(), "opearte", "selectedCityCode", "101")

        //设置城市编码
        val params = hashMapOf<String, Any>("areaCode" to cityCode)

        requestData(
            { repository.fetchBanners(params.toRequestBody()) },
            {
                // The result is assigned as it arrives, with no default entry added as in
                // loadCaseStyles.
                banners.value = it
            },
            showLoading = false
        )
    }

    /**
     * 获取美洽地址
     */
    fun loadMeiqiaUrl() {

        // source is fixed at "1", and applicationMarket is taken from the UMENG_CHANNEL manifest
        // meta-data.
        val params = hashMapOf<String, Any>(
            "source" to "1",
            "applicationMarket" to AppUtils.getMetaData(AppContext.getContext(), "UMENG_CHANNEL")
        )

        requestData(
            {
                repository.fetchMeiqiaUrl(params.toRequestBody())
            },
            {
                // Rejects empty results and the literal text "null", so such a response keeps the
                // previously stored URL.
                if (!it.isNullOrEmpty() && it != "null") {
                    SharedPrefsUtil.putString3(getApplication(), "props", "url_meiqia", it);
                }
            },
            showLoading = false
        )
    }

    /**
     * 获取常用地址
     */
    fun loadCommonUrls() {

        // Reads the city code through PreferenceUtils' SELECTED_CITY_CODE key, not the "opearte"
        // file used by loadBanners. The default is the same "101".
        val params = hashMapOf<String, Any>(
            "areaCode" to PreferenceUtils.getString2(getApplication(),
                PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE,
                "101")
        )


        requestData(
            { repository.fetchCommonUrls(params.toRequestBody()) },
            { it?.let {
                // Each field is stored on its own under a separate key in "ikj_url". An empty,
                // missing or "null" field keeps its old value, so a response with only setMeal
                // filled updates only dec_meal.
                if (!it.decorateStyle.isNullOrEmpty() && it.decorateStyle != "null") {
                    SharedPrefsUtil.putString3(getApplication(), "ikj_url", "style_test", it.decorateStyle);
                }
                if (!it.miniProjectOffer.isNullOrEmpty() && it.miniProjectOffer != "null") {
                    SharedPrefsUtil.putString3(getApplication(), "ikj_url", "dec_price", it.miniProjectOffer);
                }
                if (!it.setMeal.isNullOrEmpty() && it.setMeal != "null") {
                    SharedPrefsUtil.putString3(getApplication(), "ikj_url", "dec_meal", it.setMeal);
                }
                if (!it.newHouse.isNullOrEmpty() && it.newHouse != "null") {
                    SharedPrefsUtil.putString3(getApplication(), "ikj_url", "meal_new_house", it.newHouse);
                }
                if (!it.oldHouse.isNullOrEmpty() && it.oldHouse != "null") {
                    SharedPrefsUtil.putString3(getApplication(), "ikj_url", "meal_old_house", it.oldHouse);
                }
            } },
            showLoading = false
        )
    }

    /**
     * 获取首页金刚区数据
     */
    fun loadHomeGold() {


        // Gold-area data is posted unchanged to gold for observers.
        requestData(
            { repository.fetchHomeGold() },
            {
                gold.value = it
            },
            showLoading = false
        )
    }
}
