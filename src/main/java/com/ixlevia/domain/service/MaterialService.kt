/*
 * Retrofit interface for the material endpoints, both tagged with the url_name:material header.
 * The category list is a plain GET. Details are a POST whose request body carries the category
 * number and returns a list of detail groups.
 */
package com.ixlevia.domain.service

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

import com.base.http.IResponse
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.model.MaterialResponse

import okhttp3.RequestBody

interface MaterialService {

    @GET("material/categoryList")
    @Headers("url_name:material")
    fun getMaterialList(): Call<IResponse<List<MaterialResponse>>>

    @POST("material/categoryDetail")
    @Headers("url_name:material")
    fun getMaterialDetail(@Body body: RequestBody): Call<IResponse<List<MaterialDetailResponse>>>
}
