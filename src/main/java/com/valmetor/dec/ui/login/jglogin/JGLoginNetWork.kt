/*
 * Exposes a single shared instance that turns a parameter map into an unexecuted Retrofit call for
 * the quick-login endpoint, leaving execution to the caller.
 */
package com.valmetor.dec.ui.login.jglogin

import com.base.http.ApiResponse
import com.base.http.RetrofitFactory
import com.domain.model.LoginJGResponse
import com.valmetor.dec.domain.api.LoginApi
import com.valmetor.dec.ui.login.LoginNetwork
import retrofit2.Call

class JGLoginNetWork : LoginNetwork() {
    companion object {

        private var instance: JGLoginNetWork? = null

        private fun createInstance(): JGLoginNetWork? {
            if (instance == null)
                instance = JGLoginNetWork()
            return instance
        }

        /**
         * Synchronized here because createInstance checks and assigns instance without a lock of
         * its own, so concurrent first calls create only one object.
         */
        @Synchronized
        fun getInstance(): JGLoginNetWork {
            return createInstance()!!
        }
    }

    private val service: LoginApi by lazy {
        RetrofitFactory.retrofit.create(LoginApi::class.java)
    }

    fun requestLogin(
        params: Map<String, String>
    ): Call<ApiResponse<LoginJGResponse>> =
        service.quickLoginJg(params)

}
