/*
 * Passes each request straight to the LoginNetwork it was built with and adds no caching or
 * mapping, so the ViewModel depends on this layer while LoginNetwork owns the Retrofit calls.
 * loadUserLabel reaches getUserLabel, which LoginNetwork inherits from LabelNetwork. A single
 * instance lives in the companion and is created lazily by getInstance.
 */
package com.valmetor.dec.ui.login

import retrofit2.Call
import retrofit2.http.QueryMap
import com.base.http.ApiResponse
import com.base.http.IResponse
import com.domain.model.CodeResponse
import com.domain.model.CodeTimesResponse
import com.domain.model.CommonResponse
import com.domain.model.CommonStatusResponse
import com.domain.model.LoginResponse
import com.domain.model.NormalStatusResponse
import com.valmetor.dec.domain.model.UserLabelBean

class LoginRepository private constructor(private val network: LoginNetwork) {
    fun loadUserLabel(): Call<IResponse<UserLabelBean>> {
        return network.getUserLabel()
    }

    fun requestCode(params: Map<String, String>): Call<ApiResponse<CodeResponse>> {
        return network.requestCode(params)
    }

    suspend fun loginSuspend(@QueryMap params: Map<String, String>): ApiResponse<LoginResponse>

    {
        return network.loginSuspend(params)
    }

    fun loadDeviceTimes(deviceId: String): Call<ApiResponse<CodeTimesResponse>> {
        return network.loadDeviceTimes(deviceId)
    }

    fun login(params: Map<String, String>): Call<ApiResponse<LoginResponse>> {
        return network.login(params)
    }

    fun loadCommonValue(deviceId: String): Call<ApiResponse<CommonResponse<String>>> {
        return network.loadCommonValue(deviceId)
    }

    fun checkNormalStatus(params: Map<String, String>): Call<ApiResponse<NormalStatusResponse>> {
        return network.checkNormalStatus(params)
    }

    fun uploadDeviceInfo(params: Map<String, String>): Call<ApiResponse<CommonStatusResponse>> {
        return network.uploadDeviceInfo(params)
    }

    companion object {
        private var instance: LoginRepository? = null

        /**
         * Double-checked creation. The first read skips the lock once an instance exists. The
         * second read, inside synchronized, stops two threads that both saw null from each
         * building one. The netWork argument is used only on first creation; later calls return
         * the existing repository and ignore it.
         */
        fun getInstance(netWork: LoginNetwork): LoginRepository {
            var instance: LoginRepository = this.instance ?: run {
                synchronized(this) {
                    this.instance ?: run {
                        createInstance(netWork)
                    }
                }
            }
            return instance

        }
        private fun createInstance(network: LoginNetwork) : LoginRepository {
            this.instance = LoginRepository(network)
            return this.instance!!
        }
    }
}
