/*
 * Keeps one NetWork instance and, on first use, creates the HomeApi service from the shared
 * RetrofitFactory retrofit. It hands out the house-case call without running it.
 */
package com.valmetor.dec.ui.article

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.api.HomeApi
import com.valmetor.dec.domain.model.HouseCaseBean
import okhttp3.RequestBody

class NetWork private constructor()  : LifecycleMarker() {

    companion object {
        private var instance: NetWork? = null
        /**
         * Synchronized on the companion, so concurrent first calls create a single instance.
         */
        @Synchronized fun getInstance() = createInstance()

        private fun createInstance() =
            instance ?: NetWork().also { instance = it }
    }

    private val service: HomeApi by lazy {
        RetrofitFactory.retrofit.create(HomeApi::class.java)
    }


    /**
     * Returns the call unexecuted; the caller is responsible for running it.
     */
    fun fetchHouseCases(body:RequestBody): retrofit2.Call<IResponse<List<HouseCaseBean>>> {
        return service.getFormalCases(body)
    }
}
