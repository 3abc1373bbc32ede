/*
 * User profile endpoints: read user info through query parameters, upload a head image as
 * multipart, and update profile fields by form.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.UploadImageResponse
import com.domain.model.UserInfoResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap

interface UserInfoService {
    @GET("app/user/getUserInfo")
    fun getUserInfo(@QueryMap params: Map<String, String>): Call<ApiResponse<UserInfoResponse>>

    /**
     * The token goes as a named text part beside the image part, which must carry its own
     * form-data name.
     */
    @Multipart
    @POST("app/user/uploadHeadImg")
    fun uploadHeadImg(@Part("token") token: RequestBody?, @Part image: MultipartBody.Part?): Call<ApiResponse<UploadImageResponse>>

    @FormUrlEncoded
    @POST("app/user/updateUserInfo")
    fun updateUserInfo(@FieldMap map: Map<String, String>): Call<ApiResponse<Any>>

    /**
     * Same path and types as updateUserInfo; the two differ only by method name.
     */
    @FormUrlEncoded
    @POST("app/user/updateUserInfo")
    fun updateUserBasicInfo(@FieldMap map: Map<String, String>): Call<ApiResponse<Any>>
}
