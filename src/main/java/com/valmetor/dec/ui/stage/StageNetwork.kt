/*
 * Wraps the Retrofit StageApi in one process-wide instance that hands out unexecuted stage calls.
 * Callers get it from getInstance, and the service proxy is built from RetrofitFactory on the
 * first fetch, so the shared Retrofit must be ready by then.
 */
package com.valmetor.dec.ui.stage

import retrofit2.Call
import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.api.StageApi
import com.valmetor.dec.domain.model.StageBean
import okhttp3.RequestBody

class StageNetwork private constructor() : LifecycleMarker() {
    companion object {
        private var instance: StageNetwork? = null

        /**
         * Synchronized, so concurrent first calls cannot create two instances.
         */
        @Synchronized
        fun getInstance(): StageNetwork {
            return createInstance()
        }

        private fun createInstance(): StageNetwork {
            if (instance == null) {
                instance = StageNetwork()
            }
            return instance!!
        }
    }

    private val service by lazy { RetrofitFactory.getRetrofit().create(StageApi::class.java) }

    fun fetchStage(body: RequestBody): Call<IResponse<StageBean>> {
        return service.getStage(body)
    }

    fun fetchStageList(body: RequestBody): Call<IResponse<StageBean>> {
        return service.getStageDetail(body)
    }
}
