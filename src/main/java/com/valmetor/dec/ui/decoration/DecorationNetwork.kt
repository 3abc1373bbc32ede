/*
 * Keeps one shared instance that builds, on first use, a Retrofit service for the designer API. It
 * returns unexecuted Call objects for listing designers and for posting a designer click request,
 * and callers decide when and how to run them.
 */
package com.valmetor.dec.ui.decoration

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.domain.api.StarDesignerApi
import okhttp3.RequestBody
import retrofit2.Call

/**
 * 装潢设计网络请求
 */
open class DecorationNetwork : LifecycleMarker() {

    companion object {

        private var instance: DecorationNetwork? = null

        // Creates the shared instance on first access
        private val network: DecorationNetwork?
            get() {
                // This check is not locked itself. It is reached through the synchronized
                // getInstance, so only one instance is created.
                if (instance == null) {
                    instance = DecorationNetwork()
                }
                return instance
            }

        /**
         * Locks on the companion object and asserts non-null, since the getter always assigns an
         * instance before returning.
         */
        @Synchronized
        fun getInstance(): DecorationNetwork = network!!

    }

    /**
     * The service is created once, on first access, from RetrofitFactory's Retrofit.
     */
    val designService: StarDesignerApi by lazy {
        RetrofitFactory.getRetrofit().create(
            StarDesignerApi::class.java
        )
    }

    fun fetchDesigners(): Call<IResponse<List<StarDesignerBean>>> {
        return designService.getStarDesigners()
    }

    fun submitRequest(body: RequestBody):Call<IResponse<Any>> {

        return designService.clickDesigner(body)
    }
}
