/*
 * Builds the Retrofit calls for the login screen: a lazily created LoginApi proxy serves each
 * method declared here, and each passes its arguments unchanged to one endpoint. Every method
 * except loginSuspend returns a Call that has not run yet, so the caller must enqueue or execute
 * it. loginSuspend suspends and yields the response itself. One shared instance comes from the
 * companion's synchronized getInstance. The class extends LabelNetwork, which supplies the
 * user-label request that LoginRepository uses.
 */
package com.valmetor.dec.ui.login

import com.base.http.ApiResponse
import com.base.http.RetrofitFactory
import com.domain.model.CodeResponse
import com.domain.model.CodeTimesResponse
import com.domain.model.CommonResponse
import com.domain.model.CommonStatusResponse
import com.domain.model.LoginResponse
import com.domain.model.NormalStatusResponse
import com.valmetor.dec.domain.api.LoginApi
import com.valmetor.dec.ui.label.LabelNetwork
import retrofit2.Call
import retrofit2.http.QueryMap

open class LoginNetwork : LabelNetwork() {
    /**
     * Created on first use, so the Retrofit proxy is built only when the first request is made.
     */
    private val service: LoginApi by lazy { RetrofitFactory.getRetrofit().create(LoginApi::class.java) }
    fun requestCode(params: Map<String, String>): Call<ApiResponse<CodeResponse>> {
        return service.fetchCode(params)
    }

    suspend fun loginSuspend(@QueryMap params: Map<String, String>): ApiResponse<LoginResponse> {
        return service.login(params)
    }

    fun login(params: Map<String, String>): Call<ApiResponse<LoginResponse>> {
        return service.quickLogin(params)
    }

    fun loadDeviceTimes(deviceId: String): Call<ApiResponse<CodeTimesResponse>> {
        return service.getCodeTimes(deviceId)
    }

    fun loadCommonValue(deviceId: String): Call<ApiResponse<CommonResponse<String>>> {
        return service.getSmsToken(deviceId)
    }

    fun checkNormalStatus(params: Map<String, String>): Call<ApiResponse<NormalStatusResponse>> {
        return service.verifyCaptcha(params)
    }

    fun uploadDeviceInfo(params: Map<String, String>): Call<ApiResponse<CommonStatusResponse>> {
        return service.updateAppVersion(params)
    }

    companion object {
        private var instance: LoginNetwork? = null

        /**
         * Reached only through getInstance, whose lock stops two threads from each creating an
         * instance.
         */
        private fun createInstance(): LoginNetwork? {
            if (this.instance == null) {
                this.instance = LoginNetwork()
            }

            return this.instance
        }

        @Synchronized
        fun getInstance(): LoginNetwork {
            return createInstance()!!
        }
    }

}
