/*
 * Wraps DesignNetApi so callers reach the designer list through a repository. The request body
 * passes straight through, and the Retrofit Call comes back unexecuted, so the caller decides
 * whether to run it synchronously or to enqueue it.
 */
package com.valmetor.dec.ui.design

import retrofit2.Call
import com.base.http.IResponse
import com.valmetor.dec.domain.model.StarDesignerBean
import okhttp3.RequestBody

class DesignRepository private constructor(private val netWork: DesignNetApi) {


    fun fetchDesignerList(body: RequestBody): Call<IResponse<List<StarDesignerBean>>> {
        return netWork.getDesignerList(body)
    }

    companion object {
        // Never assigned, so each lookup builds a new repository
        private var instance: DesignRepository? = null

        /**
         * The netWork argument is used only when a repository is built; a cached instance would be
         * returned without looking at it.
         */
        fun getInstance(netWork: DesignNetApi): DesignRepository {
            // The unlocked check is repeated inside synchronized(this), so a thread that waited
            // for the lock sees any value set meanwhile.
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }

        private fun createInstance(netWork: DesignNetApi): DesignRepository {
            return instance ?: DesignRepository(netWork)
        }
    }
}
