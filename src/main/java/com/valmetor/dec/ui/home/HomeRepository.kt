/*
 * Sits between HomeViewModel and HomeNetWork and forwards each fetch unchanged, returning the
 * network's unexecuted Call.
 */
package com.valmetor.dec.ui.home

import okhttp3.RequestBody

class HomeRepository private constructor(private val network: HomeNetWork) {

    fun fetchCaseStyles() = network.fetchCaseStyles()

    fun fetchBanners(body: RequestBody) = network.fetchBanners(body)

    fun fetchMeiqiaUrl(body: RequestBody) = network.fetchMeiqiaUrl(body)

    fun fetchCommonUrls(body: RequestBody) = network.fetchCommonUrls(body)

    fun fetchHomeGold() = network.fetchHomeGold()

    companion object {
        private var instance: HomeRepository? = null

        // Checks twice, once outside and once inside the lock. Only the first netWork argument is
        // ever stored. Later calls get the existing repository, even if they pass a different
        // HomeNetWork.
        fun obtain(netWork: HomeNetWork): HomeRepository {
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }

        private fun createInstance(netWork: HomeNetWork): HomeRepository {
            instance = HomeRepository(netWork)
            return instance!!
        }
    }
}
