/*
 * Holds the Retrofit proxy for UserCenterApi and turns a parameter map into a center call for the
 * caller to run. One instance is shared through the companion.
 */
package com.valmetor.dec.ui.self

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.ApiResponse
import com.base.http.RetrofitFactory
import com.domain.model.UserCenterResponse
import com.domain.api.UserCenterApi
import retrofit2.Call

class UserCenterNetWork private constructor() : LifecycleMarker() {

    private val service: UserCenterApi by lazy {
        RetrofitFactory.retrofit.create(UserCenterApi::class.java)
    }

    fun fetchUserCenter(params: Map<String, String>): Call<ApiResponse<UserCenterResponse>> = service.center(params)

    /**
     * 单例持有类，线程安全
     */
    companion object {

        private var instance: UserCenterNetWork? = null

        private fun createInstance(): UserCenterNetWork? {
            if (instance == null) {
                instance = UserCenterNetWork()
            }
            return instance
        }

        // The lock covers the check and the creation in createInstance, so the instance is built
        // once; the !! holds because createInstance has just assigned it.
        @Synchronized
        fun getInstance(): UserCenterNetWork {
            return createInstance()!!
        }
    }


}
