/*
 * Loads the case filter options and paged case lists through a lazily created HouseCaseManager and
 * publishes each result into LiveData for the screen to observe. The two list requests differ only
 * in when the loading indicator shows, and both write to the same caseListLiveData.
 */
package com.valmetor.dec.ui.house

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.business.OrderViewModel
import com.valmetor.dec.domain.model.HomeCaseConditionBean
import com.valmetor.dec.domain.model.HouseCaseBean
import com.valmetor.dec.domain.model.HouseCaseDetailBean

/**
 *
 * Description:案例
 *
 */
class HouseCaseViewModel(application: Application) : OrderViewModel(application) {
    private val repository: HouseCaseManager by lazy { HouseCaseManager.obtain(HouseCaseRepository.get()) }
    private val conditionLiveData = MutableLiveData<HomeCaseConditionBean>()
    private val caseListLiveData = MutableLiveData<List<HouseCaseBean>>()
    private val detailLiveData = MutableLiveData<HouseCaseDetailBean>()

    fun getConditionLiveData() = conditionLiveData
    fun getCaseListLiveData() = caseListLiveData

    /**
     * 案例
     */
    fun conditionCases(style: Int, houseType: Int, areaType: Int, pageNum: Int, pageSize: Int) {
        // A value of -1 marks an unset filter and leaves its key out; for example,
        // conditionCases(-1, 3, -1, 1, 20) sends only pageNum 1, pageSize 20 and houseType 3.
        val map: MutableMap<String, Any> = mutableMapOf()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        if (style != -1)
            map["style"] = style
        if (houseType != -1)
            map["houseType"] = houseType
        if (areaType != -1)
            map["areaType"] = areaType
        // Loading shows only for page 1, and the value set is just the fetched page, not the pages
        // combined. onFinally sets the inherited refresh LiveData to false.
        requestData(block = {
            repository.getHouseCases(map.toRequestBody())
        }, onSuccess = {
            caseListLiveData.value = it
        }, showLoading = pageNum == 1, onFinally = {
            getRefreshLiveData().value = false
        })
    }

    fun addCases(style: Int, houseType: Int, areaType: Int, pageNum: Int, pageSize: Int) {
        val map: MutableMap<String, Any> = mutableMapOf()
        map["pageNum"] = pageNum
        map["pageSize"] = pageSize
        if (style != -1)
            map["style"] = style
        if (houseType != -1)
            map["houseType"] = houseType
        if (areaType != -1)
            map["areaType"] = areaType
        // This is the same request as conditionCases but never shows loading, so an observer of
        // caseListLiveData cannot tell which call produced a page.
        requestData(block = {
            repository.getHouseCases(map.toRequestBody())
        }, onSuccess = {
            caseListLiveData.value = it
        }, showLoading = false, onFinally = {
            getRefreshLiveData().value = false
        })
    }

    /**
     * 获取风格 户型 面积
     */
    fun getCaseCondition() {
        // Filter options load without the loading indicator and arrive in conditionLiveData.
        requestData(block = {
            repository.getCaseConditions()
        }, onSuccess = {
            conditionLiveData.value = it
        }, showLoading = false)
    }
}
