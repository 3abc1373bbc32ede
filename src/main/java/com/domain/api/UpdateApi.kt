/*
 * Declares one form POST that sends its map to the OS update endpoint and parses the reply as
 * UpdateResponse.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.UpdateResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UpdateApi {
    @FormUrlEncoded
    @POST("app/sys/updateOS")
    fun updateOs(@FieldMap params: Map<String, String>): Call<ApiResponse<UpdateResponse>>
}
