/*
 * Declares two POST endpoints for preference labels, listing labels and adding one for the user,
 * both tagged url_name host_new.
 */
package com.valmetor.dec.domain.api

import com.base.http.IResponse
import com.valmetor.dec.domain.model.LabelBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * addUserLabel types its data as Any, so no payload model is bound.
 */
interface LabelApi {

    /**
     * 偏好列表
     */
    @Headers("url_name:host_new")
    @POST("app/label/list")
    fun getLabels(@Body body: RequestBody): Call<IResponse<List<LabelBean>>>

    /**
     * 偏好添加
     */
    @Headers("url_name:host_new")
    @POST("app/user/label/add")
    fun addUserLabel(@Body body: RequestBody): Call<IResponse<Any>>

}
