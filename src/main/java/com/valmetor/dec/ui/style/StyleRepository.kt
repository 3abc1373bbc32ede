/*
 * Passes style and effect picture requests straight through to StyleNetwork from one shared
 * repository.
 */
package com.valmetor.dec.ui.style

import com.base.http.IResponse
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.StyleBean
import okhttp3.RequestBody
import retrofit2.Call

class StyleRepository private constructor(private val network: StyleNetwork) {

    fun fetchStyle(body: RequestBody): Call<IResponse<StyleBean>> {
        return network.fetchStyle(body)
    }

    fun fetchEffectPictures(body: RequestBody): Call<IResponse<List<EffectPictureBean>>> {
        return network.fetchEffectPictures(body)
    }

    companion object {

        private var instance: StyleRepository? = null

        /**
         * Checks once without the lock and again inside it so only one repository is created;
         * afterwards the netWork argument is ignored and the first one stays in use.
         */
        fun getOrCreate(netWork: StyleNetwork): StyleRepository {
            return instance ?: synchronized(this) {
                instance ?: create(netWork)
            }
        }

        private fun create(netWork: StyleNetwork): StyleRepository {
            instance = StyleRepository(netWork)
            return instance!!
        }
    }
}
