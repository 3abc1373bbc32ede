/*
 * Keeps one shared ArticleRepository and passes the request body to NetWork.fetchHouseCases,
 * returning that call unchanged.
 */
package com.valmetor.dec.ui.article

import okhttp3.RequestBody

class ArticleRepository private constructor(private val netWork: NetWork) {

    companion object {
        private var instance: ArticleRepository? = null
        /**
         * The netWork argument is used only when the instance is first created; later calls return
         * the existing one.
         */
        fun obtain(netWork: NetWork) =
            instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }

        private fun createInstance(netWork: NetWork) =
            ArticleRepository(netWork).also { instance = it }
    }

    fun fetchHouseCases(body:RequestBody) =
        netWork.fetchHouseCases(body)
}
