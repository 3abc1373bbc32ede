/*
 * Fetches one material detail by category number through a Retrofit service built on the base url.
 * Each call is recorded in the inherited calls list and then enqueued. The outcome goes to the
 * given Interactor: onSuccess with a non-null result, or onError with a message.
 */
package com.ixlevia.domain.executor

import com.base.http.IApiCallback
import com.base.http.IResponse
import com.base.http.Interactor
import com.base.http.RemoteApi
import com.base.http.RetrofitHelper
import com.base.mvp.CallManager
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.service.MaterialDetailService
import retrofit2.Call

class MaterialDetailExecutor: CallManager() {
    private val mService: MaterialDetailService

    init {
        mService = RetrofitHelper.getInstance(RemoteApi.getUrl("base")).run {
            retrofit.create(MaterialDetailService::class.java) as MaterialDetailService
        }
    }

    fun getMaterialDetail(categoryNo: String, callback: Interactor<MaterialDetailResponse>) {
        var call = mService.getMaterialDetail(categoryNo)
        // The call is added before it is enqueued, and the cast drops its type parameter so it
        // fits the shared list.
        calls.add(call.let { it as Call<Any> })
        call.enqueue(object :IApiCallback<IResponse<MaterialDetailResponse>>(){
            override fun onLoadSuccess(data: IResponse<MaterialDetailResponse>) {
                var result: MaterialDetailResponse? = data.data
                if (result != null) {
                    callback.onSuccess(result)
                } else {
                    // A reply with null data goes through the same error path, so the caller gets
                    // onError with a fixed message instead of a null result.
                    onLoadFailure("系统异常")
                }
            }

            override fun onLoadFailure(msg: String) {
                callback.onError(msg)
            }


        })

    }


}
