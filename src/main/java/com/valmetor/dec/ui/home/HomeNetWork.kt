/*
 * Gives the home screen its HomeApi requests through one shared HomeNetWork instance. Each fetch
 * method returns an unexecuted Retrofit Call, and the caller decides whether to execute or enqueue
 * it. The HomeApi proxy is built from RetrofitFactory's Retrofit on the first fetch.
 * HomeRepository is the caller that wraps these methods.
 */
package com.valmetor.dec.ui.home

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.api.HomeApi
import com.valmetor.dec.domain.model.BannerBean
import com.valmetor.dec.domain.model.CaseStyleBean
import com.valmetor.dec.domain.model.CommonUrlBean
import com.valmetor.dec.domain.model.HomeGoldBean
import okhttp3.RequestBody
import retrofit2.Call

/**
 * desc: 首页App相关网络请求
 */
class HomeNetWork private constructor() : LifecycleMarker() {

    /**
     * Lazy, so the proxy is only created when a fetch method first reads it.
     */
    private val service: HomeApi by lazy {
        RetrofitFactory.getRetrofit().create(HomeApi::class.java)
    }

    /**
     * 案例风格id集合
     */
    fun fetchCaseStyles(): Call<IResponse<List<CaseStyleBean>>> {
        return service.getCaseStyles()
    }

    /**
     * 获取地市轮播图集合
     */
    fun fetchBanners(body: RequestBody): Call<IResponse<List<BannerBean>>> {
        return service.getBanners(body)
    }

    /**
     * 获取美洽地址
     */
    fun fetchMeiqiaUrl(body: RequestBody): Call<IResponse<String>> {
        return service.getMeiQiaUrl(body)
    }

    /**
     * 获取常用地址
     */
    fun fetchCommonUrls(body: RequestBody): Call<IResponse<CommonUrlBean>> {
        return service.getStaticUrl(body)
    }

    /**
     * 获取首页金刚区数据
     */
    fun fetchHomeGold(): Call<IResponse<HomeGoldBean>> {
        return service.getHomeGold()
    }

    companion object {
        private var instance: HomeNetWork? = null

        /**
         * Synchronized on the companion, so concurrent first calls create a single instance. The
         * !! holds because instanceOrCreate assigns instance before returning it.
         */
        @Synchronized
        fun getInstance(): HomeNetWork {
            return instanceOrCreate()!!
        }

        private fun instanceOrCreate(): HomeNetWork? {
            if (instance == null) {
                instance = HomeNetWork()
            }
            return instance
        }
    }
}
