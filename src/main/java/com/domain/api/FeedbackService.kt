/*
 * Two overloads of the same suggestion endpoint: one posts text fields as a form, the other sends
 * them as multipart parts alongside image files.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.NormalResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface FeedbackService {
    @FormUrlEncoded
    @POST("app/suggest/addUserSuggest")
    fun addUserSuggest(@FieldMap params: Map<String, String>): Call<ApiResponse<NormalResponse>>

    /**
     * Each RequestBody becomes a named part, but the images list adds its parts without names, so
     * each MultipartBody.Part must carry its own form-data name.
     */
    @Multipart
    @POST("app/suggest/addUserSuggest")
    fun addUserSuggest(@Part("userId") userId: RequestBody?,
                       @Part("userName") userName: RequestBody?,
                       @Part("userTel") userTel: RequestBody?,
                       @Part("content") content: RequestBody?,
                       @Part images: List<MultipartBody.Part?>?): Call<ApiResponse<NormalResponse>>
}
