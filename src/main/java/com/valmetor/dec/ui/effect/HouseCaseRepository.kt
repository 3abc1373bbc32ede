package com.valmetor.dec.ui.effect

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.valmetor.dec.domain.service.HouseCaseService
import okhttp3.ab

class HouseCaseRepository private constructor() : LifecycleMarker() {

    /**
     * The service is created on first use, not when the singleton is built.
     */
    private val service: HouseCaseService by lazy { RetrofitFactory.getRetrofit().a(HouseCaseService::class.java) }

    companion object {
        private var instance: HouseCaseRepository? = null

        /**
         * Synchronized, so concurrent first calls create a single instance.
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

    fun loadCondition(): c.b_2<IResponse<HomeCaseConditionBean>> {
        return service.caseConditions
    }

    fun fetchPictures(body: ab): c.b_2<IResponse<List<EffectPictureBean>>> {
        return service.getEffectPictures(body)
    }

}
