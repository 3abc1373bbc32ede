/*
 * Wraps the shared network object in a process-wide singleton and forwards the login, label and
 * device-status requests to it as unexecuted Retrofit calls, adding no logic of its own.
 */
package com.valmetor.dec.ui.login.jglogin

import com.base.http.ApiResponse
import com.base.http.IResponse
import com.domain.model.CommonStatusResponse
import com.domain.model.LoginJGResponse
import com.valmetor.dec.domain.model.UserLabelBean
import retrofit2.Call

class JGLoginRepository private constructor(private val netWork: JGLoginNetWork) {

    companion object {
        private var instance: JGLoginRepository? = null

        private fun createInstance(netWork: JGLoginNetWork): JGLoginRepository {
            instance =
                JGLoginRepository(netWork)
            return instance!!
        }


        /**
         * The first call fixes the network object; later calls return the existing instance and
         * ignore the argument passed.
         */
        fun getInstance(netWork: JGLoginNetWork): JGLoginRepository {
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }
    }

    fun loginJG(params: Map<String, String>): Call<ApiResponse<LoginJGResponse>> =
        netWork.requestLogin(params)


    fun getLabels(): Call<IResponse<UserLabelBean>> = netWork.getUserLabel()


    fun postCommonStatus(params: Map<String, String>): Call<ApiResponse<CommonStatusResponse>> =
        netWork.uploadDeviceInfo(params)
}
