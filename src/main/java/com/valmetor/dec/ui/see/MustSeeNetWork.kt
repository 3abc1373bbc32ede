/*
 * Hands out Retrofit calls for the must-see screens: a classify list, a must-see list built from a
 * request body, and an everybody-watch list. One shared instance comes from the companion, and the
 * API proxy behind it is created lazily.
 */
package com.valmetor.dec.ui.see

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.model.EverybodyWatchBean
import com.valmetor.dec.domain.model.MustSeeClassifyBean
import com.valmetor.dec.domain.model.MustSeeListBean
import com.valmetor.dec.domain.api.MustSeeApi
import okhttp3.RequestBody
import retrofit2.Call

class MustSeeNetWork private constructor() : LifecycleMarker() {

    /**
     * Created from RetrofitFactory.retrofit only when a getter first runs; each getter returns the
     * call without running it, so the caller must execute or enqueue it.
     */
    private val service: MustSeeApi by lazy {
        RetrofitFactory.retrofit.create(MustSeeApi::class.java)
    }


    fun getMustSeeClassify(): Call<IResponse<List<MustSeeClassifyBean>>> =
        service.getClassifies()

    fun getMustSeeList(body: RequestBody): Call<IResponse<List<MustSeeListBean>>> {
        return service.getMustSeeList(body)

    }

    fun getEverybodyWatch(): Call<IResponse<List<EverybodyWatchBean>>> {
        return service.getEverybodyWatch()

    }


    /**
     * 单例持有类，线程安全
     */
    companion object {

        private var instance: MustSeeNetWork? = null

        private fun createInstance(): MustSeeNetWork? {
            if (instance == null) {
                instance = MustSeeNetWork()
            }
            return instance
        }

        @Synchronized
        fun getInstance(): MustSeeNetWork {
            return createInstance()!!
        }
    }
}
