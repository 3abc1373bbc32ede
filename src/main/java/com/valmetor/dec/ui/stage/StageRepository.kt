/*
 * Passes stage requests straight through to a StageNetwork held in a lazily created single
 * instance, and returns the same Call objects for the caller to enqueue or execute.
 */
package com.valmetor.dec.ui.stage

import retrofit2.Call
import com.base.http.IResponse
import com.valmetor.dec.domain.model.StageBean
import okhttp3.RequestBody

class StageRepository private constructor(private val network: StageNetwork) {
    companion object {
        private var instance: StageRepository? = null
        /**
         * The network argument only matters on the first call; later calls return the existing
         * repository and ignore it.
         */
        fun getInstance(netWork: StageNetwork): StageRepository {
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }

        private fun createInstance(netWork: StageNetwork): StageRepository {
            instance = StageRepository(netWork)
            return instance!!
        }
    }

    fun fetchStage(body: RequestBody): Call<IResponse<StageBean>> {
        return network.fetchStage(body);
    }

    fun fetchStageList(body: RequestBody): Call<IResponse<StageBean>> {
        return network.fetchStageList(body);
    }


}
