/*
 * Declares Retrofit endpoints for case and effect-picture data: case and picture condition
 * options, effect-picture and case lists, and a case style detail. Each method is a POST returning
 * a Call whose body is wrapped in IResponse.
 */
package com.valmetor.dec.domain.api

import com.base.http.IResponse
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.valmetor.dec.domain.model.HouseCaseBean
import com.valmetor.dec.domain.model.StyleBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Every endpoint sends a url_name header set to host_new with a relative path, so the final host
 * depends on the Retrofit base URL and whatever handles that header. getCasesByUser also sends
 * userId as a header, which Retrofit leaves out when the value is null.
 */
interface CaseApi {

    /**
     * 案例选项
     */
    @Headers("url_name:host_new")
    @POST("app/case/query/condition")
    fun getCaseConditions(): Call<IResponse<HomeCaseConditionBean>>

    /**
     * 效果图选项
     */
    @Headers("url_name:host_new")
    @POST("app/img/query/condition")
    fun getImageConditions(): Call<IResponse<HomeCaseConditionBean>>

    /**
     * 效果图列表
     */
    @Headers("url_name:host_new")
    @POST("app/img/list/formal")
    fun getEffectPictures(@Body body: RequestBody): Call<IResponse<List<EffectPictureBean>>>

    /**
     * 案例列表
     */
    @Headers("url_name:host_new")
    @POST("app/case/list/formal")
    fun getCasesByUser(@Body body: RequestBody,@Header("userId") userId: String?): Call<IResponse<MutableList<HouseCaseBean>>>

    /**
     * 案例风格详情
     */
    @Headers("url_name:host_new")
    @POST("app/case/style/detail")
    fun getStyleDetail(@Body body: RequestBody): Call<IResponse<StyleBean>>
}
