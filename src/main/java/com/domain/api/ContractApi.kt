/*
 * Contract mail endpoints: sendMail posts its map as a form body, while sendChangeMail sends its
 * map as URL query parameters on a GET.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.NormalStatusResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

interface ContractApi {
    @FormUrlEncoded
    @POST("app/contract/sendMail")
    fun sendMail(@FieldMap params: Map<String, String>): Call<ApiResponse<NormalStatusResponse>>

    @GET("app/contract/sendChangeMail")
    fun sendChangeMail(@QueryMap params: Map<String, String>): Call<ApiResponse<NormalStatusResponse>>
}
