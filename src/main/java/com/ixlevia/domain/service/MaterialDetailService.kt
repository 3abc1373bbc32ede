/*
 * Retrofit interface that sends a GET to material/categoryDetail with the given string as the
 * categoryNo query parameter.
 */
package com.ixlevia.domain.service

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

import com.base.http.IResponse
import com.ixlevia.domain.model.MaterialDetailResponse

interface MaterialDetailService {

    @GET("material/categoryDetail")
    fun getMaterialDetail(@Query("categoryNo") lastDeliverId: String): Call<IResponse<MaterialDetailResponse>>
}
