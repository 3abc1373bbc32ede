/*
 * Wraps the CaseApi Retrofit service in one shared instance and returns unexecuted calls for a
 * style's details and its effect pictures, leaving the caller to run them.
 */
package com.valmetor.dec.ui.style

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.IResponse
import com.base.http.RetrofitFactory
import com.valmetor.dec.domain.api.CaseApi
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.StyleBean
import okhttp3.RequestBody
import retrofit2.Call

class StyleNetwork private constructor() : LifecycleMarker() {
    /**
     * The service is built on the first fetch, not when the instance is created.
     */
    private val service: CaseApi by lazy { RetrofitFactory.getRetrofit().create(
        CaseApi::class.java) }

    fun fetchStyle(body: RequestBody): Call<IResponse<StyleBean>> {
        return service.getStyleDetail(body)
    }

    fun fetchEffectPictures(body: RequestBody): Call<IResponse<List<EffectPictureBean>>> {
        return service.getEffectPictures(body)
    }

    companion object {

        // created on first access
        private var instance: StyleNetwork? = null
            get() {
                if (field == null) {
                    field = StyleNetwork()
                }
                return field
            }

        /**
         * The instance getter creates the object on first read; synchronizing get keeps two
         * threads from each creating one.
         */
        @Synchronized
        fun get(): StyleNetwork {
            return instance!!
        }
    }
}
