/*
 * Hands material requests through to a MaterialNetwork and returns its unexecuted Calls unchanged.
 * The private constructor makes getInstance the only way to obtain one, and it keeps a single
 * shared repository.
 */
package com.ixlevia.material

import retrofit2.Call
import com.base.http.IResponse
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.model.MaterialResponse
import okhttp3.RequestBody

class MaterialRepository private constructor(private val network: MaterialNetwork) {

    fun getMaterialList(): Call<IResponse<List<MaterialResponse>>> {
        return network.getMaterialList2()
    }

    fun getMaterialDetail(body: RequestBody): Call<IResponse<List<MaterialDetailResponse>>> {
        return network.getMaterialDetail2(body)
    }

    companion object Factory {
        private var instance: MaterialRepository? = null

        /**
         * Checks once without the lock, then again inside it, so only the first caller builds the
         * repository. The network passed on the first call is the one kept for good; later
         * arguments are ignored.
         */
        fun getInstance(netWork: MaterialNetwork): MaterialRepository {
            var instance = Factory.instance
            if (instance == null) {
                synchronized(this@Factory) {
                    instance = Factory.instance
                    if (instance == null) {
                        instance = create(netWork)
                        Factory.instance = instance
                    }
                }
            }
            return instance!!
        }

        private fun create(network: MaterialNetwork): MaterialRepository {
            return MaterialRepository(network)
        }
    }
}
