/*
 * Wraps the Retrofit label and home APIs behind one shared instance. Request bodies go straight to
 * the API methods, and their results are returned unchanged. Each service proxy is created from
 * RetrofitFactory.getRetrofit() on first use.
 */
package com.valmetor.dec.ui.label

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.api.HomeApi
import com.valmetor.dec.domain.api.LabelApi
import okhttp3.RequestBody

/**
 * Description: 标签兴趣列表数据的请求接口, 可替换
 *
 */
open class LabelNetwork : LifecycleMarker() {

    private val service: LabelApi by lazy {
        RetrofitFactory.getRetrofit().create(LabelApi::class.java)
    }
    private val homeService: HomeApi by lazy {
        RetrofitFactory.getRetrofit().create(HomeApi::class.java)
    }

    /**
     * 网络请求，获取标签
     */
    fun getUserLabel() = homeService.getUserLabelDetail()

    /**
     * 网络请求，获取标签
     */
    fun getLabels(body: RequestBody) = service.getLabels(body)


    /**
     *  网络请求，更新标签
     */
    fun updateLabels(body: RequestBody) = service.addUserLabel(body)

    companion object {

        private var instance: LabelNetwork? = null

        // Creates the instance on the first call and returns the same one afterwards; it is called
        // only from getInstance, under that method's lock.
        private fun obtainInstance(): LabelNetwork? {
            if (instance == null) {
                instance = LabelNetwork()
            }
            return instance
        }

        // Synchronized on the companion, so two threads cannot both find instance null and build
        // two objects.
        @Synchronized
        fun getInstance(): LabelNetwork {
            return obtainInstance()!!
        }

    }
}
