/*
 * Builds the paged house-case request, adding the device id and a first-launch flag, and runs it
 * through requestData from OrderViewModel. Results are posted to houseCaseList, and the refresh
 * state is set to false in onFinally. Each call reads and updates the first_open preference.
 */
package com.valmetor.dec.ui.article

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.business.OrderViewModel
import com.valmetor.dec.domain.model.ArticleBean
import com.valmetor.dec.domain.model.HouseCaseBean
import com.valmetor.util.DeviceIdUtil

class ArticleViewModel(application: Application) :
    OrderViewModel(application) {

    private val repository: ArticleRepository by lazy { ArticleRepository.obtain(NetWork.getInstance()) }
    /**
     * requestHouseCases passes each result to houseCaseList, the holder returned here, which the
     * fragment observes.
     */
    public fun getHouseCases() : MutableLiveData<List<HouseCaseBean>> {
        return houseCaseList
    }

    private val houseCaseList = MutableLiveData<List<HouseCaseBean>>()

    private val articleData =  MutableLiveData<ArticleBean>()

    fun requestHouseCases(style: Int, page: Int, size: Int){
        // Page numbers and size come from the fragment unchanged; the device id is read again on
        // every call.
        val param = mutableMapOf("pageNum" to page, "pageSize" to size, "style" to style, "devicedId" to DeviceIdUtil.getDeviceId(getApplication()))
        // Tells the server whether this is the first launch, then clears the flag
        val first: Boolean = SharedPrefsUtil.getBoolean3(getApplication(), "valmetor", "first_open", true)
        param.put("firstOpened", (if (first) 1 else 0))
        // The flag is cleared before the request is sent, so only the first call ever sends
        // firstOpened as 1, even if that request fails.
        if(first){ SharedPrefsUtil.putBoolean3(getApplication(),"valmetor", "first_open", false)}
        requestData({
            repository.fetchHouseCases(param.toRequestBody())
        },{
            // Each delivered list replaces the LiveData value; the fragment decides whether to
            // append or replace.
            getHouseCases().value = it
        },onFinally = {
            getRefreshLiveData().value = false
        }, showLoading = false)
    }
}
