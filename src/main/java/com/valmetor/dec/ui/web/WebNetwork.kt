/*
 * Keeps one process-wide WebNetwork that forwards designer-detail requests to a Retrofit
 * StarDesignerApi service. Because getInstance is synchronized, concurrent first calls still
 * create a single instance. The service itself is created on the first request.
 */
package com.valmetor.dec.ui.web

import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.domain.api.StarDesignerApi
import okhttp3.RequestBody
import retrofit2.Call

class WebNetwork private constructor() {

    companion object {
        private var instance: WebNetwork? = null

        @Synchronized
        fun getInstance(): WebNetwork {
            return ensureInstance()
        }

        private fun ensureInstance(): WebNetwork {
            if (instance == null) {
                instance = WebNetwork()
            }
            return instance!!
        }

    }

    private val designService by lazy {
        RetrofitFactory.getRetrofit().create(StarDesignerApi::class.java)
    }


    fun requestDesigner(body: RequestBody): Call<IResponse<StarDesignerBean>> {
        return designService.getDesignerDetail(body)
    }
}
