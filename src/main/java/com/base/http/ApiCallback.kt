/*
 * Adapts a Retrofit callback to subclass hooks: a non-null body with HTTP 200 goes to onSuccess
 * and then onSpecial, while network failures go to onFail after filtering.
 */
package com.base.http

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<T> : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        if (response.body() != null && response.code() == 200) {
            onSuccess(response.body()!!)
            onSpecial(response.body()!!)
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
        // Cancellation and socket errors are blanked so the check below suppresses them; a
        // Throwable with no message is likewise never reported.
        if (message.contains("cancel", true)) message = ""
        if (message.contains("socket", true)) message = ""
        if (message.isNotEmpty()) {
            onFail(message)
        }
    }


    private fun onSpecFail() {}
    protected abstract fun onSuccess(data: T)
    protected abstract fun onSpecial(data: T)
    protected abstract fun onFail(message: String)
}
