/*
 * Forwards designer-list and click requests to DecorationNetwork unchanged, returning the same
 * Call objects. It is kept as a single shared instance.
 */
package com.valmetor.dec.ui.decoration

import com.base.http.IResponse
import com.valmetor.dec.domain.model.StarDesignerBean
import okhttp3.RequestBody
import retrofit2.Call

class DecorationRepository private constructor(
    private val network: DecorationNetwork) {


    fun fetchDesigners():Call<IResponse<List<StarDesignerBean>>> {
        return network.fetchDesigners()
    }

    fun submitRequest(body: RequestBody):Call<IResponse<Any>> {
        return network.submitRequest(body)
    }

    companion object {

        private var instance: DecorationRepository? = null

        /**
         * Uses double-checked creation. The first call stores a repository built on the given
         * network, and later calls return that instance and ignore their argument.
         */
        fun getInstance(netWork: DecorationNetwork): DecorationRepository =
            instance ?: synchronized(this) {
                instance ?: create(netWork).also { instance = it }
            }

        private fun create(network: DecorationNetwork) = DecorationRepository(network)

    }

}
