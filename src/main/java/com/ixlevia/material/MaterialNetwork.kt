/*
 * Builds the Retrofit MaterialService and exposes its two material endpoints. Both methods return
 * a Call that has not been executed, so the caller decides whether to run it synchronously or
 * asynchronously. A single shared instance comes from getInstance.
 */
package com.ixlevia.material

import retrofit2.Call
import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.model.MaterialResponse
import com.ixlevia.domain.service.MaterialService
import okhttp3.RequestBody

open class MaterialNetwork : LifecycleMarker() {

    /**
     * Created on first access from RetrofitFactory's shared Retrofit, so no service exists until
     * one of the two calls is made.
     */
    private val materialService: MaterialService by lazy {
        RetrofitFactory.Companion.getRetrofit().create(MaterialService::class.java)
    }

    fun getMaterialList2(): Call<IResponse<List<MaterialResponse>>> {
        return materialService.getMaterialList()
    }

    fun getMaterialDetail2(body: RequestBody): Call<IResponse<List<MaterialDetailResponse>>> {
        return materialService.getMaterialDetail(body)
    }

    companion object Singleton {
        private var instance: MaterialNetwork? = null

        /**
         * Synchronized on the companion, so concurrent first calls still create only one
         * MaterialNetwork; the instance is always of the base class, never a subclass.
         */
        @Synchronized
        fun getInstance(): MaterialNetwork {
            return getOrCreateInstance()!!
        }

        private fun getOrCreateInstance(): MaterialNetwork? {
            if (null == instance) {
                instance = MaterialNetwork()
            }
            return instance
        }
    }
}
