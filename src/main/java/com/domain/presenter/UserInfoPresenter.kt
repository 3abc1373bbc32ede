/*
 * Fetches, updates and uploads a user's profile data against the "base" API through a
 * Retrofit-created UserInfoService. Each public method builds its request, adds the call to
 * CallManager's calls list and enqueues it with its own callback. The callbacks differ in what
 * counts as success: fetch and upload need a non-null modelData, while update checks businessCode
 * and passes no data on.
 */
package com.domain.presenter

import com.base.http.ApiCallback
import com.base.http.ApiResponse
import com.base.http.Interactor
import com.base.http.RemoteApi
import com.base.http.RetrofitHelper
import com.base.mvp.CallManager
import com.domain.api.UserInfoService
import com.domain.model.UploadImageResponse
import com.domain.model.UserInfoResponse
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call

class UserInfoPresenter : CallManager() {
    private var service: UserInfoService

    init {
        val retrofit = RetrofitHelper.getInstance(RemoteApi.getUrl("base")).retrofit
        service = retrofit.create(UserInfoService::class.java)
    }

    fun uploadHeadImage(params: Map<String, String>, body: RequestBody, callback: Interactor<UploadImageResponse>) {
        // A missing token makes the !! below throw before any request is created or recorded.
        val token = params["token"]
        val mediaType = MediaType.parse("multipart/form-data")
        val tokenBody = RequestBody.create(mediaType, token!!)
        // Wraps the image body as form field "headImg", also sent as its file name.
        val file = MultipartBody.Part.createFormData("headImg", "headImg", body)
        val call = service.uploadHeadImage(tokenBody, file)
        // Like the other requests, this one is recorded in the shared calls list before enqueue.
        calls.add(call as Call<Any>)
        call.enqueue(UploadCallback(callback))
    }

    fun updateUserInfo(params: Map<String, String>, callback: Interactor<Any>) {
        val call = service.updateUserInfo(params)
        calls.add(call as Call<Any>)
        call.enqueue(UpdateCallback(callback))
    }

    fun fetchUserInfo(params: Map<String, String>, callback: Interactor<UserInfoResponse>) {
        val call = service.fetchUserInfo(params)
        calls.add(call as Call<Any>)
        call.enqueue(UserInfoCallback(callback))
    }


    class UserInfoCallback(var callback: Interactor<UserInfoResponse>?) :
            ApiCallback() {
        override fun onSpecial(status: Any) {
            onStatus(status as ApiResponse<UserInfoResponse>)
        }

        override fun onSuccess(response: Any) {
            handleData(response as ApiResponse<UserInfoResponse>)
        }

        protected fun handleData(data: ApiResponse<UserInfoResponse>) {
            // Unlike the feedback callbacks, no status field is checked, so any non-null modelData
            // counts as success.
            if (data.modelData != null) {
                val response = data.modelData!!
                callback!!.onSuccess(response)
            } else {
                // Calls onError directly, which has the same effect as going through onFail here.
                callback!!.onError(data.description + "")
            }
        }

        override fun onFail(msg: String) {
            callback!!.onError(msg)
        }

        protected fun onStatus(status: ApiResponse<UserInfoResponse>) {

        }
    }

    class UpdateCallback(var callback: Interactor<Any>?) :
            ApiCallback() {
        override fun onSpecial(status: Any) {
            onStatus(status as ApiResponse<Any>)
        }

        override fun onSuccess(response: Any) {
            handleData(response as ApiResponse<Any>)
        }

        protected fun handleData(data: ApiResponse<Any>) {
            // Only businessCode 0 succeeds, and onSuccess receives null rather than modelData.
            if (data.businessCode == 0) {
                callback!!.onSuccess(null)
            } else {
                onFail(data.description + "")
            }
        }

        override fun onFail(msg: String) {
            callback!!.onError(msg)
        }

        /**
         * Responses routed through onSpecial stop here, and the Interactor is not told about them.
         */
        protected fun onStatus(status: ApiResponse<Any>) {

        }
    }

    /**
     * Handles upload responses like UserInfoCallback, but reports a missing body through onFail.
     */
    class UploadCallback(var callback: Interactor<UploadImageResponse>?) :
            ApiCallback() {
        override fun onSpecial(status: Any) {
            onStatus(status as ApiResponse<UploadImageResponse>)
        }

        override fun onSuccess(response: Any) {
            handleData(response as ApiResponse<UploadImageResponse>)
        }

        protected fun handleData(data: ApiResponse<UploadImageResponse>) {
            if (data.modelData != null) {
                val response = data.modelData!!
                callback!!.onSuccess(response)
            } else {
                onFail(data.description + "")
            }
        }

        override fun onFail(msg: String) {
            callback!!.onError(msg)
        }

        protected fun onStatus(status: ApiResponse<UploadImageResponse>) {

        }
    }
}
