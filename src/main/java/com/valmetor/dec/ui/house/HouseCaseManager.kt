/*
 * Holds a single lazily created manager that wraps a HouseCaseRepository and forwards both case
 * requests to it unchanged. The returned Retrofit Calls are not yet run, so callers must enqueue
 * or execute them.
 */
package com.valmetor.dec.ui.house

import retrofit2.Call
import com.base.http.IResponse
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.valmetor.dec.domain.model.HouseCaseBean
import okhttp3.RequestBody

class HouseCaseManager private constructor(private val repository: HouseCaseRepository){
    companion object {
        private var instance: HouseCaseManager? = null

        fun obtain(netWork: HouseCaseRepository): HouseCaseManager {
            // The first check skips the lock once an instance exists, and the second check inside
            // the lock stops two threads from both creating one; the repository passed on later
            // calls is ignored.
            return instance ?: synchronized(this) {
                instance
                    ?: create(netWork)
            }
        }

        private fun create(netWork: HouseCaseRepository): HouseCaseManager {
            instance = HouseCaseManager(netWork)
            return instance!!
        }
    }

    fun getCaseConditions(): Call<IResponse<HomeCaseConditionBean>> {
        return repository.getCaseConditions()
    }

    fun getHouseCases(body: RequestBody): Call<IResponse<MutableList<HouseCaseBean>>> {
        return repository.getHouseCases(body)
    }
}
