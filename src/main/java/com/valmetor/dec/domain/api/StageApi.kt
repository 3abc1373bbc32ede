/*
 * Declares two POST endpoints that both return a StageBean, one for a stage and one for its
 * detail.
 */
package com.valmetor.dec.domain.api

import com.base.http.IResponse
import com.valmetor.dec.domain.model.StageBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface StageApi {
    /**
     * The body's fields come from the caller.
     */
    @Headers("url_name:host_new")
    @POST("app/subject/stage/formal")
    fun getStage(@Body body: RequestBody): Call<IResponse<StageBean>>

    /**
     * Uses the same response type as getStage.
     */
    @Headers("url_name:host_new")
    @POST("app/subject/detail/formal")
    fun getStageDetail(@Body body: RequestBody): Call<IResponse<StageBean>>
}
