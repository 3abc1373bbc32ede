/*
 * Wraps a Retrofit MaterialService on the base url with two asynchronous requests: the material
 * list, and material details for a request body the caller supplies. Both take the same path: the
 * call is added to the inherited calls list, enqueued, and its reply unwrapped from IResponse.
 * Non-null data goes to the Interactor's onSuccess, while null data is rerouted through
 * onLoadFailure so onError receives a fixed message.
 */
package com.ixlevia.domain.executor

import com.base.http.IApiCallback
import com.base.http.IResponse
import com.base.http.Interactor
import com.base.http.RemoteApi
import com.base.http.RetrofitHelper
import com.base.mvp.CallManager
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.model.MaterialResponse
import com.ixlevia.domain.service.MaterialService
import okhttp3.RequestBody
import retrofit2.Call

class MaterialExecutor: CallManager() {
    private val mService: MaterialService

    init {
        mService = RetrofitHelper.getInstance(RemoteApi.getUrl("base")).run {
            retrofit.create(MaterialService::class.java) as MaterialService
        }
    }
    fun getMaterialList(callback: Interactor<List<MaterialResponse>>) {
        var call = mService.getMaterialList()
        calls.add(call as Call<Any>)
        call.enqueue(object :IApiCallback<IResponse<List<MaterialResponse>>>(){
            override fun onLoadSuccess(data: IResponse<List<MaterialResponse>>) {
                data.let{
                    it.data?.let {
                        var results = it
                        callback.onSuccess(results)
                        // This returns from onLoadSuccess itself, so the failure call below runs
                        // only when data is null; an empty list still counts as success.
                        return
                    }
                    onLoadFailure("系统异常")
                }
            }

            override fun onLoadFailure(msg: String) {
                callback.onError(msg)
            }

        })
    }


    /**
     * The body is passed to the service unchanged, so the caller decides its content.
     */
    fun getMaterialDetail(requestBody: RequestBody, callback: Interactor<List<MaterialDetailResponse>>) {
        var call = mService.getMaterialDetail(requestBody)
        calls.add(call as Call<Any>)
        call.enqueue(object :IApiCallback<IResponse<List<MaterialDetailResponse>>>(){
            override fun onLoadSuccess(data: IResponse<List<MaterialDetailResponse>>) {
                data.let{
                    it.data?.let {
                        var results = it
                        callback.onSuccess(results)
                        return
                    }
                    onLoadFailure("系统异常")
                }
            }

            override fun onLoadFailure(msg: String) {
                callback.onError(msg)
            }

        })
    }
}
