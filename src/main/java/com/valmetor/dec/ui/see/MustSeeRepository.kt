/*
 * Passes the must-see calls straight through to a MustSeeNetWork and adds no logic of its own.
 * getInstance builds one shared repository: the unlocked read skips the lock once the instance is
 * set, and the second read inside synchronized keeps two threads from both creating one.
 */
package com.valmetor.dec.ui.see

import com.base.http.IResponse
import com.valmetor.dec.domain.model.EverybodyWatchBean
import com.valmetor.dec.domain.model.MustSeeClassifyBean
import com.valmetor.dec.domain.model.MustSeeListBean
import okhttp3.RequestBody
import retrofit2.Call

class MustSeeRepository private constructor(private val netWork: MustSeeNetWork){


    fun getMustSeeClassify(): Call<IResponse<List<MustSeeClassifyBean>>> =
            netWork.getMustSeeClassify()

    fun getMustSeeList(body: RequestBody): Call<IResponse<List<MustSeeListBean>>> {
       return netWork.getMustSeeList(body)

    }
    fun getEverybodyWatch(): Call<IResponse<List<EverybodyWatchBean>>> {
        return netWork.getEverybodyWatch()

    }

    /**
     * 单例持有类，线程安全
     */
    companion object {

        private var instance: MustSeeRepository? = null

        /**
         * The network argument is used only on the first call; later calls return the first
         * repository whatever is passed.
         */
        fun getInstance(netWork: MustSeeNetWork): MustSeeRepository {
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }

        private fun createInstance(netWork: MustSeeNetWork): MustSeeRepository {
            instance = MustSeeRepository(netWork)
            return instance!!
        }
    }
}
