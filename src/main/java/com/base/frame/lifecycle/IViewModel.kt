package com.base.frame.lifecycle

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.base.http.ApiResponse
import com.base.http.IResponse
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Base view model: the UI events its fragment observes (IFragment) and the request helper that runs
 * a Retrofit call and hands its payload to onSuccess: request for an ApiResponse, OK at code 200
 * with businessCode 0 (its modelData is handed on), requestData for an IResponse, OK at code 1 (its
 * data). Otherwise the
 * server's message is toasted and onError runs. The progress dialog shows while the call runs when
 * showLoading is set, and onFinally runs after success, failure or error alike.
 */
open class IViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    private val uiEvents = UiEvents()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun uiEvents() = uiEvents

    fun <T> request(
        block: () -> Call<ApiResponse<T>>,
        onSuccess: (T) -> Unit,
        onError: () -> Unit = {},
        onFinally: () -> Unit = {},
        showLoading: Boolean = true,
        msg: String = LOADING
    ) = enqueue(block(), showLoading, msg, onError, onFinally) {
        if (it.code == 200 && it.businessCode == 0) onSuccess(it.modelData) else fail(it.description ?: it.desc, onError)
    }

    fun <T> requestData(
        block: () -> Call<IResponse<T>>,
        onSuccess: (T?) -> Unit,
        onError: () -> Unit = {},
        onFinally: () -> Unit = {},
        showLoading: Boolean = true,
        msg: String = LOADING
    ) = enqueue(block(), showLoading, msg, onError, onFinally) {
        when (it.code) {
            1 -> onSuccess(it.data)
            -111 -> fail("请重新登录", onError)
            else -> fail(it.msg, onError)
        }
    }

    /** The same for a suspending service method that returns the ApiResponse itself. */
    fun <T> launchRequest(
        block: suspend () -> ApiResponse<T>,
        onSuccess: (T) -> Unit,
        onError: () -> Unit = {},
        onFinally: () -> Unit = {},
        showLoading: Boolean = true,
        msg: String = LOADING
    ) {
        if (showLoading) uiEvents.showProgressEvent().value = msg
        scope.launch {
            try {
                val it = block()
                if (it.code == 200 && it.businessCode == 0) onSuccess(it.modelData) else fail(it.description ?: it.desc, onError)
            } catch (e: Exception) {
                fail(e.message, onError)
            } finally {
                if (showLoading) uiEvents.dismissProgressEvent().call()
                onFinally()
            }
        }
    }

    private fun <R> enqueue(call: Call<R>, showLoading: Boolean, msg: String, onError: () -> Unit, onFinally: () -> Unit, handle: (R) -> Unit) {
        if (showLoading) uiEvents.showProgressEvent().value = msg
        call.enqueue(object : Callback<R> {
            override fun onResponse(call: Call<R>, response: Response<R>) {
                try {
                    val body = response.body()
                    if (body != null) handle(body) else fail("服务器异常(" + response.code() + ")", onError)
                } finally {
                    done()
                }
            }

            override fun onFailure(call: Call<R>, t: Throwable) {
                fail(if (t.message == "timeout") "连接超时" else t.message, onError)
                done()
            }

            fun done() {
                if (showLoading) uiEvents.dismissProgressEvent().call()
                onFinally()
            }
        })
    }

    private fun fail(message: String?, onError: () -> Unit) {
        if (!message.isNullOrEmpty()) uiEvents.toastEvent().value = message
        onError()
    }

    /** Sends the map as a JSON body. */
    fun Map<String, *>.toRequestBody(): RequestBody =
        RequestBody.create(MediaType.parse("application/json; charset=utf-8"), Gson().toJson(this))

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    companion object {
        private const val LOADING = "加载中..."
    }
}

/** The events a view model sends to its fragment (see IFragment.observeViewModel). */
class UiEvents {
    private val showProgress = SingleLiveEvent<String>()
    private val dismissProgress = SingleLiveEvent<Void>()
    private val toast = SingleLiveEvent<String>()
    private val loadingState = SingleLiveEvent<Boolean>()
    private val finish = SingleLiveEvent<Boolean>()
    private val success = SingleLiveEvent<Boolean>()
    private val emptyMessage = MutableLiveData<String>()

    fun showProgressEvent() = showProgress
    fun dismissProgressEvent() = dismissProgress
    fun toastEvent() = toast
    fun loadingStateEvent() = loadingState
    fun finishEvent() = finish
    fun successEvent() = success
    fun emptyMessage() = emptyMessage
}
