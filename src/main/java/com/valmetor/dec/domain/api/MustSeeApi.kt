/*
 * Declares the POST endpoints for the must-see content section: the classify list, the filtered
 * must-see list and the everybody-watching list, all tagged url_name host_new.
 */
package com.valmetor.dec.domain.api

import com.base.http.IResponse
import com.valmetor.dec.domain.model.EverybodyWatchBean
import com.valmetor.dec.domain.model.MustSeeClassifyBean
import com.valmetor.dec.domain.model.MustSeeListBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Only getMustSeeList takes a request body; the classify and everybody-watching calls post
 * nothing.
 */
interface MustSeeApi {
    /**
     * 分类列表
     */
    @Headers("url_name:host_new")
    @POST("app/consult/classify")
    fun getClassifies(): Call<IResponse<List<MustSeeClassifyBean>>>

    /**
     * 必看列表
     */
    @Headers("url_name:host_new")
    @POST("app/consult/list/formal")
    fun getMustSeeList(@Body body: RequestBody): Call<IResponse<List<MustSeeListBean>>>

    /**
     * 大家都在看
     */
    @Headers("url_name:host_new")
    @POST("app/subject/watch/formal")
    fun getEverybodyWatch(): Call<IResponse<List<EverybodyWatchBean>>>

}
