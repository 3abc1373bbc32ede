/*
 * A process-wide holder of the CaseApi Retrofit service. It exposes the condition and
 * effect-picture endpoints as Calls that have not been run yet.
 */
package com.valmetor.dec.ui.effect

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.valmetor.dec.domain.api.CaseApi
import okhttp3.RequestBody
import retrofit2.Call

class HouseCaseRepository private constructor() : LifecycleMarker() {

    /**
     * The service is built from RetrofitFactory on first use, not when the instance is created.
     */
    private val service: CaseApi by lazy { RetrofitFactory.getRetrofit().create(CaseApi::class.java) }

    companion object {
        private var instance: HouseCaseRepository? = null

        /**
         * Synchronized on the companion, so concurrent first calls create only one instance.
         */
        @Synchronized
        fun getInstance(): HouseCaseRepository {
            return ensureInstance()!!
        }

        private fun ensureInstance(): HouseCaseRepository? {
            if (instance == null) {
                instance = HouseCaseRepository()
            }
            return instance
        }
    }

    fun loadCondition(): Call<IResponse<HomeCaseConditionBean>> {
        return service.getCaseConditions()
    }

    fun fetchPictures(body: RequestBody): Call<IResponse<List<EffectPictureBean>>> {
        return service.getEffectPictures(body)
    }

}
