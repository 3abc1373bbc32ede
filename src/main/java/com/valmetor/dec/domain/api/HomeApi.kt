/*
 * Declares the home-screen Retrofit endpoints: case styles, formal cases, the user preference
 * detail, banners, the index data, static URLs and the chat link. Each is a POST returning a Call
 * of an IResponse wrapper.
 */
package com.valmetor.dec.domain.api

import com.base.http.IResponse
import com.valmetor.dec.domain.model.BannerBean
import com.valmetor.dec.domain.model.CaseStyleBean
import com.valmetor.dec.domain.model.CommonUrlBean
import com.valmetor.dec.domain.model.HomeGoldBean
import com.valmetor.dec.domain.model.HouseCaseBean
import com.valmetor.dec.domain.model.UserLabelBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface HomeApi {
    /**
     * 案例风格
     */
    @Headers("url_name:host_new")
    @POST("app/case/style/list")
    fun getCaseStyles(): Call<IResponse<List<CaseStyleBean>>>

    /**
     * 正式案例
     */
    @Headers("url_name:host_new")
    @POST("app/index/case/formal")
    fun getFormalCases(@Body body: RequestBody): Call<IResponse<List<HouseCaseBean>>>

    /**
     * 用户偏好详情
     */
    @Headers("url_name:host_new")
    @POST("app/user/label/detail")
    fun getUserLabelDetail(): Call<IResponse<UserLabelBean>>

    /**
     * banner列表
     */
    @Headers("url_name:host_new")
    @POST("app/banner/list")
    fun getBanners(@Body body: RequestBody): Call<IResponse<List<BannerBean>>>

    /**
     * Takes no arguments; the index response is parsed into a HomeGoldBean.
     */
    @Headers("url_name:host_new")
    @POST("app/index")
    fun getHomeGold(): Call<IResponse<HomeGoldBean>>

    /**
     * The body's fields come from the caller, and the response is parsed into a CommonUrlBean.
     */
    @Headers("url_name:host_new")
    @POST("app/getStaticUrl")
    fun getStaticUrl(@Body body: RequestBody): Call<IResponse<CommonUrlBean>>

    /**
     * 美恰连接
     */
    @Headers("url_name:meiqia")
    @POST("sys/getMeiQiaUrl")
    fun getMeiQiaUrl(@Body body: RequestBody): Call<IResponse<String>>

}
