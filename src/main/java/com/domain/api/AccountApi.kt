/*
 * Retrofit endpoints for account tasks: an SMS token for a device, a code request, and a password
 * change; each method only builds a Call, which sends nothing until it is executed or enqueued.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.CodeResponse
import com.domain.model.CommonResponse
import com.domain.model.ModifyPassResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AccountApi {
    /**
     * Every level of this return type is nullable, so Kotlin callers must null-check the Call, the
     * response and its wrapped data.
     */
    @GET("app/sys/getSmsToken")
    fun getSmsToken(@Query("deviceId") deviceId: String?): Call<ApiResponse<CommonResponse<String?>?>?>?

    @FormUrlEncoded
    @POST("app/user/fetchCode")
    fun fetchCode(@FieldMap params: Map<String, String>): Call<ApiResponse<CodeResponse>>

    @FormUrlEncoded
    @POST("app/user/newUpdateUserPass")
    fun newUpdateUserPass(@FieldMap params: Map<String, String>): Call<ApiResponse<ModifyPassResponse>>
}
