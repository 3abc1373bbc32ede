/*
 * Declares one form-encoded POST that sends an os field to the client count endpoint; Retrofit
 * omits the field when os is null.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.NormalStateResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ClientApi {
    @FormUrlEncoded
    @POST("app/client/addCount")
    fun addCount(@Field("os") os: String?): Call<ApiResponse<NormalStateResponse>>
}
