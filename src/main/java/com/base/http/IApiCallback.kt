/*
 * Turns Retrofit results into onLoadSuccess or onLoadFailure by reading the code field of a body
 * that must be an IResponse. A non-null body with HTTP 200 is dispatched on that code; any other
 * response reports an empty failure message.
 */
package com.base.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class IApiCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.body() != null && response.code() == 200) {
            onSuccess(response.body()!!)
        } else {
            with(response.errorBody()) {
                if (null != this && contentLength() == 0L) {
                    onSpecFail()
                } else {
                    onSpecFail()
                }
            }
        }
    }

    //自行封装异常处理
    override fun onFailure(call: Call<T>, t: Throwable) {
        //响应失败，一些具体的异常等判断
        var message = if (t.message.isNullOrEmpty()) "" else t.message!!
        // Unlike ApiCallback, blanked cancel and socket errors and messageless throwables still
        // reach onLoadFailure with an empty string; only the exact message "timeout" is replaced.
        if (message.contains("cancel", true)) message = ""
        if (message.contains("socket", true)) message = ""
        onLoadFailure(if(message == "timeout") "连接超时" else message)
    }

    private fun onSuccess(data: T) {
        // Codes other than 1, -1, -2 and -111 call neither hook; a body that is not an IResponse
        // throws ClassCastException here.
        when ((data as IResponse<*>).code) {
            1 -> {
                onLoadSuccess(data as T)
            }
            -1, -2 -> {
                onLoadFailure(data.msg)
            }
            -111 -> {
                onLoadFailure("请重新登录")
            }
        }
    }

    private fun onSpecial(data: T) {
        when ((data as IResponse<*>).code) {
            1 -> {
                onLoadSuccess(data as T)
            }
            -1, -2 -> {
                onLoadFailure(data.msg)
            }
            -111->{
                onLoadFailure("请重新登录")
            }
        }
    }

    private fun onSpecFail() {
        onLoadFailure("")
    }

    abstract   fun onLoadSuccess(data: T)
    abstract   fun onLoadFailure(msg: String)
}
