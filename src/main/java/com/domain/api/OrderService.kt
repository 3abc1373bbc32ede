/*
 * Order endpoints for areas, decoration costs and submitting a decoration order; the order call
 * returns IResponse rather than the ApiResponse wrapper.
 */
package com.domain.api

import com.base.http.ApiResponse
import com.base.http.IResponse
import com.domain.model.CityResponse
import com.domain.model.DecorationCostResponse
import com.valmetor.dec.domain.model.CityListBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderService {
    @GET("app/area/getAreaList")
    fun getAreaList(): Call<ApiResponse<CityResponse>>

    /**
     * Same path as getAreaList; only the type the reply is parsed into differs.
     */
    @GET("app/area/getAreaList")
    fun getCityList(): Call<ApiResponse<CityListBean>>

    @GET("app/sys/decorationCost")
    fun decorationCost(@Query("areaCode") areaCode: String?): Call<ApiResponse<DecorationCostResponse>>

    /**
     * Adds a url_name header with the value host_new to this request.
     */
    @Headers("url_name:host_new")
    @POST("app/order/addDecorateOrder")
    fun addDecorateOrder(@Body body: RequestBody?): Call<IResponse<Any>>
}
