/*
 * Wraps WebNetwork in one shared repository that passes designer requests straight through and
 * returns the Retrofit Call for the caller to run.
 */
package com.valmetor.dec.ui.web

import com.base.http.IResponse
import com.valmetor.dec.domain.model.StarDesignerBean
import okhttp3.RequestBody
import retrofit2.Call

class WebRepository private constructor(private val network: WebNetwork) {


    companion object {
        private var instance: WebRepository? = null

        /**
         * The argument is used only on first creation; later calls ignore it.
         */
        fun getOrCreate(netWork: WebNetwork): WebRepository {
            return instance ?: synchronized(this) {
                instance ?: create(netWork)
            }
        }

        private fun create(network: WebNetwork): WebRepository {
            instance = WebRepository(network)
            return instance!!
        }

    }


    fun requestDesigner(body: RequestBody): Call<IResponse<StarDesignerBean>> {
        return network.requestDesigner(body)
    }
}
