/*
 * Declares the star-designer endpoints: featured and filtered designer lists, a click record and
 * one designer's detail. All are tagged url_name host_new and return a Call of an IResponse
 * wrapper.
 */
package com.valmetor.dec.domain.api

import com.base.http.IResponse
import com.valmetor.dec.domain.model.StarDesignerBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface StarDesignerApi {
    /**
     * The only GET here, and it takes no parameters.
     */
    @Headers("url_name:host_new")
    @GET("app/designer/star")
    fun getStarDesigners(): Call<IResponse<List<StarDesignerBean>>>

    /**
     * Data is typed Any, so no payload model is bound.
     */
    @Headers("url_name:host_new")
    @POST("app/designer/click")
    fun clickDesigner(@Body body: RequestBody): Call<IResponse<Any>>

    /**
     * Returns the same bean type as getStarDesigners, filtered by the body.
     */
    @Headers("url_name:host_new")
    @POST("app/designer/list")
    fun listDesigners(@Body body: RequestBody): Call<IResponse<List<StarDesignerBean>>>

    /**
     * Returns a single StarDesignerBean instead of a list.
     */
    @Headers("url_name:host_new")
    @POST("app/designer/detail")
    fun getDesignerDetail(@Body body: RequestBody): Call<IResponse<StarDesignerBean>>
}
