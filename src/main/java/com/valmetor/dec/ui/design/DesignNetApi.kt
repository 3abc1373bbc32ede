/*
 * Holds one lazily created DesignNetApi shared across the process, and its request method hands
 * the body to the inherited designService and returns that call unchanged.
 */
package com.valmetor.dec.ui.design

import retrofit2.Call
import com.base.http.IResponse
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.ui.decoration.DecorationNetwork
import okhttp3.RequestBody

class DesignNetApi private constructor() : DecorationNetwork() {

    fun getDesignerList(body: RequestBody): Call<IResponse<List<StarDesignerBean>>> {
        return designService.listDesigners(body)
    }

    companion object {
        private var instance: DesignNetApi? = null
            private set

        /**
         * Synchronized so that two threads making the first call cannot each create an instance.
         */
        @Synchronized
        fun getInstance(): DesignNetApi {
            return createInstance()!!
        }

        private fun createInstance(): DesignNetApi? {
            if (instance == null) instance = DesignNetApi()
            return instance
        }
    }
}
