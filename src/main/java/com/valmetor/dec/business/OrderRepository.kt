/*
 * Forwards order submission and city-list requests to an OrderNetwork, kept as one shared
 * repository instance.
 */
package com.valmetor.dec.business

import okhttp3.RequestBody

class OrderRepository private constructor(
    private val network: OrderNetwork
) {
    fun submit(body: RequestBody) = network.submit(body)

    fun fetchCityList() = network.fetchCityList()

    companion object OrderRepositoryCompanion{
        private var instance: OrderRepository? = null

        // The unlocked read skips locking once the instance exists, and the second read inside the
        // lock keeps two threads from both creating it. After the first call, netWork is ignored.
        fun getInstance(netWork: OrderNetwork): OrderRepository {
            return instance
                ?: synchronized(this) {
                    instance
                        ?: createInstance(
                            netWork
                        )
                }
        }

        private fun createInstance(
            network: OrderNetwork
        ): OrderRepository {
            instance = OrderRepository(network)
            return instance!!
        }
    }
}
