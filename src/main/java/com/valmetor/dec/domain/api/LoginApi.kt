/*
 * Declares the login-related Retrofit endpoints: SMS token, skip-registration and normal login,
 * code-send count, code fetch, captcha check, app-version update and the Jiguang quick login.
 * Unlike the other API interfaces here, none carries a url_name header, and responses use
 * ApiResponse instead of IResponse.
 */
package com.valmetor.dec.domain.api

import com.base.http.ApiResponse
import com.domain.model.CodeResponse
import com.domain.model.CodeTimesResponse
import com.domain.model.CommonResponse
import com.domain.model.CommonStatusResponse
import com.domain.model.LoginJGResponse
import com.domain.model.LoginResponse
import com.domain.model.NormalStatusResponse
import retrofit2.Call
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * login is the only suspend function: Retrofit runs it as a coroutine and returns the ApiResponse
 * directly, throwing on an HTTP error, while the others return a Call that the caller must execute
 * or enqueue. fetchCode sends its map as a form-encoded body, and every other endpoint puts its
 * map or deviceId in the query string.
 */
interface LoginApi {
    /**
     * 获取短信授权码
     */
    @GET("app/sys/getSmsToken")
    fun getSmsToken(@Query("deviceId") deviceId: String): Call<ApiResponse<CommonResponse<String>>>

    /**
     * 跳过登录
     * @param map 参数
     */
    @GET(value = "app/user/notRegisterLogin")
    fun quickLogin(@QueryMap map: Map<String, String>): Call<ApiResponse<LoginResponse>>

    /**
     * 登录
     */
    @GET(value = "app/user/login")
    suspend fun login(@QueryMap map: Map<String, String>): ApiResponse<LoginResponse>

    /**
     * 获取发送验证码次数
     */
    @GET(value = "app/sys/getTimesByDeviceId")
    fun getCodeTimes(@Query("deviceId") deviceId: String): Call<ApiResponse<CodeTimesResponse>>

    /**
     * 获取验证码
     * @param map 参数
     */
    @FormUrlEncoded
    @POST(value = "app/user/fetchCode")
    fun fetchCode(@FieldMap map: Map<String, String>): Call<ApiResponse<CodeResponse>>

    /**
     * 验证图形验证码
     * @param map 参数
     */
    @GET(value = "app/sys/verifyCaptchaText")
    fun verifyCaptcha(@QueryMap map: Map<String, String>): Call<ApiResponse<NormalStatusResponse>>

    /**
     * 更新用户App版本
     * @param map 参数
     */
    @GET(value = "app/client/updateUserAppVersion")
    fun updateAppVersion(@QueryMap map: Map<String, String>): Call<ApiResponse<CommonStatusResponse>>

    /**
     * 极光登录
     */
    @GET(value = "app/user/jiGuangQuickLogin")
    fun quickLoginJg(@QueryMap map: Map<String, String>): Call<ApiResponse<LoginJGResponse>>

}
