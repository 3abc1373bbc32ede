/*
 * Builds decoration-order requests and loads the city list, publishing state through LiveData the
 * UI can observe. Both requests go through the inherited requestData/request helpers to the shared
 * OrderRepository.
 */
package com.valmetor.dec.business

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.domain.model.CityListBean
import com.valmetor.dec.ui.login.jglogin.JGLoginViewModel
import com.valmetor.util.AppUtils

/**
 * getCityList exposes the city list that loadCityList fills.
 */
open class OrderViewModel(application: Application) : JGLoginViewModel(application) {
    private val orderRepository by lazy { OrderRepository.getInstance(OrderNetwork.getInstance()) }
    private val cityList = MutableLiveData<CityListBean>()
    /**
     * Starts false so observers get a defined value before any submission; decOrder sets it true
     * in its second callback and false in onFinally.
     */
    private val submitting = MutableLiveData<Boolean>().apply { value = false }

    fun getCityList() = cityList
    fun getSubmitting() = submitting

    fun decOrder(
        areaCode: String,
        mobile: String,
        userName: String,
        area: String,
        activityCode: String? = null
    ) {
        var params = mutableMapOf(
            "areaCode" to areaCode,
            "mobile" to mobile,
            "userName" to userName,
            "area" to area,
            "applicationMarket" to AppUtils.getMetaData(getApplication<Application>(), "UMENG_CHANNEL"),
        )
        // activityCode is added only when it is non-empty and not the literal text "null";
        // otherwise the key is left out of the body.
        if (!activityCode.isNullOrEmpty() && activityCode != "null") params["activityCode"] =
            activityCode
        requestData(
            {
                orderRepository.submit(params.toRequestBody())
            },
            { submitting.value = true },
            onFinally = { submitting.value = false }
        )
    }

    /**
     * 获取城市列表
     */
    fun loadCityList() {
        // Each successful result replaces cityList's value, so observers see only the latest bean.
        request(
            { orderRepository.fetchCityList() },
            { cityList.value = it })
    }
}
