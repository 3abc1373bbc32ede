/*
 * Thin repository that forwards user-center requests, with their parameter map, to a
 * UserCenterNetWork and returns the call without running it.
 */
package com.valmetor.dec.ui.self

import com.base.http.ApiResponse
import com.domain.model.UserCenterResponse
import retrofit2.Call

class SelfRepository private constructor(private val userCenterNetWork: UserCenterNetWork) {


    fun fetchUserCenter(params: Map<String, String>): Call<ApiResponse<UserCenterResponse>> {
        return userCenterNetWork.fetchUserCenter(params)

    }

    /**
     * 单例持有类，线程安全
     */
    companion object {

        private var instance: SelfRepository? = null

        /**
         * Only the first call's network is kept; the lock plus the second null check stop two
         * threads from creating separate repositories.
         */
        fun getInstance(netWork: UserCenterNetWork): SelfRepository {
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }

        private fun createInstance(netWork: UserCenterNetWork): SelfRepository {
            instance = SelfRepository(netWork)
            return instance!!
        }
    }

}
