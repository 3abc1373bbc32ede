/*
 * A thin singleton over HouseCaseRepository that passes the condition and picture requests
 * straight through. It returns the Retrofit Call for the caller to run.
 */
package com.valmetor.dec.ui.effect

import com.base.http.IResponse
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import okhttp3.RequestBody
import retrofit2.Call

class EffectPictureRepository private constructor(
    private val repository: HouseCaseRepository,
) {
    companion object {
        private var instance: EffectPictureRepository? = null

        /**
         * Only the repository passed on first creation is kept; the argument on any later call is
         * ignored.
         */
        fun getOrCreate(netWork: HouseCaseRepository) =  instance
            ?: synchronized(this) { instance ?: create(netWork) }

        private fun create(netWork: HouseCaseRepository): EffectPictureRepository {
            instance = EffectPictureRepository(netWork)
            return instance!!
        }
    }

    fun loadCondition(): Call<IResponse<HomeCaseConditionBean>> {
        return repository.loadCondition()
    }

    fun fetchPictures(body: RequestBody): Call<IResponse<List<EffectPictureBean>>> {
        return repository.fetchPictures(body)
    }

}
