/*
 * Holds one shared, lazily built Retrofit OrderService and forwards order submission and the
 * city-list request to it. Callers get the object through getInstance, which creates it once under
 * a lock.
 */
package com.valmetor.dec.business

import com.base.frame.lifecycle.LifecycleMarker
import com.base.http.RetrofitFactory
import com.domain.api.OrderService
import okhttp3.RequestBody

class OrderNetwork private constructor() : LifecycleMarker() {
    /**
     * The service is created on first use, so RetrofitFactory is reached only when a request is
     * first made.
     */
    private val service by lazy {
        RetrofitFactory.getRetrofit().create(
            OrderService::class.java
        )
    }

    //提交订单
    fun submit(body: RequestBody) = service.addDecorateOrder(body)

    fun fetchCityList() = service.getCityList()

    companion object OrderNetworkCompanion {

        private var instance: OrderNetwork? = null

        @Synchronized
        fun getInstance(): OrderNetwork {
            if (instance == null) {
                instance = OrderNetwork()
            }
            return instance!!
        }

    }
}
