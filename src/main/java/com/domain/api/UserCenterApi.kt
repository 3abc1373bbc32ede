/*
 * Declares one form POST to the user center endpoint, sending the given map as fields and parsing
 * a UserCenterResponse.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.UserCenterResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface UserCenterApi {
    @FormUrlEncoded
    @POST("app/sys/center")
    fun center(@FieldMap params: Map<String, String>): Call<ApiResponse<UserCenterResponse>>
}
