/*
 * Builds the case requests from a lazily created Retrofit CaseApi. A single repository instance is
 * shared through get().
 */
package com.valmetor.dec.ui.house

import retrofit2.Call
import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.api.CaseApi
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.valmetor.dec.domain.model.HouseCaseBean
import okhttp3.RequestBody

/**
 * 案例相关的仓库类
 */
class HouseCaseRepository private constructor() : LifecycleMarker() {

    companion object {
        // Created on first access
        private var instance: HouseCaseRepository? = null
            get() {
                if (field == null) {
                    field = HouseCaseRepository()
                }
                return field
            }

        @Synchronized
        fun get(): HouseCaseRepository {
            return instance!!
        }
    }

    /**
     * The Retrofit service is created on the first request, not when the repository is
     * constructed.
     */
    private val service by lazy {
        RetrofitFactory.getRetrofit().create(CaseApi::class.java)
    }

    fun getCaseConditions(): Call<IResponse<HomeCaseConditionBean>> {
        return service.getCaseConditions()
    }

    fun getHouseCases(body: RequestBody): Call<IResponse<MutableList<HouseCaseBean>>> {
        // The second argument of getCasesByUser is always null here, so only the body shapes the
        // request.
        return service.getCasesByUser(body, null)
    }

}
