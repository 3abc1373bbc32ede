/*
 * Identity verification endpoints: a region lookup, a company search by keyword, company detail by
 * id, and three form submissions that verify a company, a foreigner, or a name with a card, each
 * answered with a status object.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.domain.model.IdentifyCompanyDetailRes
import com.domain.model.IdentifyCompanySearchRes
import com.domain.model.NormalStatusResponse
import com.domain.model.RegionRes
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface IdentityAuthApi {
    @GET("app/region/getMoreRegion")
    fun getMoreRegion(): Call<ApiResponse<RegionRes>>

    /**
     * The word goes out as a query parameter that Retrofit URL-encodes, so raw search text can be
     * passed.
     */
    @GET("app/auth/searchCompany")
    fun searchCompany(@Query("word") word: String): Call<ApiResponse<IdentifyCompanySearchRes>>

    @FormUrlEncoded
    @POST("app/auth/toCompany")
    fun toCompany(@FieldMap map: Map<String, String>): Call<ApiResponse<NormalStatusResponse>>

    @GET("app/auth/getCompanyInfo")
    fun getCompanyInfo(@Query("id") id: String): Call<ApiResponse<IdentifyCompanyDetailRes>>

    @FormUrlEncoded
    @POST("app/auth/toForeigner")
    fun toForeigner(@FieldMap map: Map<String, String>): Call<ApiResponse<NormalStatusResponse>>

    @FormUrlEncoded
    @POST("app/auth/byNameAndCard")
    fun byNameAndCard(@FieldMap map: Map<String, String>): Call<ApiResponse<NormalStatusResponse>>
}
