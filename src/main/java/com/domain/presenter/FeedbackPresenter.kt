/*
 * Sends user feedback to the "base" API through a Retrofit-created FeedbackService, either as
 * multipart parts with attachments or as a string map. Each request is added to the calls list
 * from CallManager and then enqueued with a callback that unwraps the ApiResponse for the caller's
 * Interactor. The Interactor gets onSuccess only when the body's status is "200", and onError with
 * a message otherwise.
 */
package com.domain.presenter

import com.base.http.ApiCallback
import com.base.http.ApiResponse
import com.base.http.Interactor
import com.base.http.RemoteApi
import com.base.http.RetrofitHelper
import com.base.mvp.CallManager
import com.domain.api.FeedbackService
import com.domain.model.NormalResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

class FeedbackPresenter : CallManager() {
    private val service: FeedbackService

    init {
        service = RetrofitHelper.getInstance(RemoteApi.getUrl("base")).retrofit.create(FeedbackService::class.java)
    }

    fun submitFeedback(userId: RequestBody, userName: RequestBody, userTel: RequestBody, content: RequestBody, files: List<MultipartBody.Part>, callback: Interactor<NormalResponse>) {
        val call = service.submitFeedback(userId, userName, userTel, content, files)
        // The unchecked cast lets a typed call join the shared calls list, and it is added before
        // enqueue.
        calls.add(call as Call<Any>)
        call.enqueue(FeedbackCallback(callback))
    }

    fun submitFeedbackParams(params: Map<String, String>, callback: Interactor<NormalResponse>) {
        val call = service.submitFeedbackParams(params)
        calls.add(call as Call<Any>)
        call.enqueue(FeedbackParamsCallback(callback))
    }


    /**
     * Turns ApiCallback events into Interactor calls; callback!! throws if the field has been set
     * to null.
     */
    class FeedbackCallback(var callback: Interactor<NormalResponse>?) :
            ApiCallback() {
        override fun onSpecial(status: Any) {
            onStatus(status as ApiResponse<NormalResponse>)
        }

        override fun onSuccess(response: Any) {
            handleData(response as ApiResponse<NormalResponse>)
        }

        protected fun handleData(data: ApiResponse<NormalResponse>) {
            if (data.modelData != null) {
                val response = data.modelData!!
                // A present body with any other status counts as a failure carrying its msg.
                if (response.status == "200") {
                    callback!!.onSuccess(response)
                } else {
                    onFail(response.msg)
                }
            } else {
                // The concatenation yields a String even if description is null.
                onFail(data.description + "")
            }
        }

        override fun onFail(msg: String) {
            callback!!.onError(msg)
        }

        /**
         * Responses routed through onSpecial end here and are not forwarded to the Interactor.
         */
        protected fun onStatus(status: ApiResponse<NormalResponse>) {

        }
    }

    /**
     * Handles submitFeedbackParams responses exactly as FeedbackCallback handles multipart ones.
     */
    class FeedbackParamsCallback(var callback: Interactor<NormalResponse>?) :
            ApiCallback() {
        override fun onSpecial(status: Any) {
            onStatus(status as ApiResponse<NormalResponse>)
        }

        override fun onSuccess(response: Any) {
            handleData(response as ApiResponse<NormalResponse>)
        }

        protected fun handleData(data: ApiResponse<NormalResponse>) {
            if (data.modelData != null) {
                val response = data.modelData!!
                if (response.status == "200") {
                    callback!!.onSuccess(response)
                } else {
                    onFail(response.msg)
                }
            } else {
                onFail(data.description + "")
            }
        }

        override fun onFail(msg: String) {
            callback!!.onError(msg)
        }

        protected fun onStatus(status: ApiResponse<NormalResponse>) {

        }
    }
}
