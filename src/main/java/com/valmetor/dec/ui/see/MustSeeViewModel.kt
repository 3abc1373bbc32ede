/*
 * Holds three LiveData streams for the see screen. Each stream is filled through requestData with
 * a repository call and a success handler that sets the value, and observers see data only after
 * the matching load method runs.
 */
package com.valmetor.dec.ui.see

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.domain.model.EverybodyWatchBean
import com.valmetor.dec.domain.model.MustSeeClassifyBean
import com.valmetor.dec.domain.model.MustSeeListBean
import com.valmetor.dec.ui.login.jglogin.JGLoginViewModel
import com.valmetor.util.DeviceIdUtil

class MustSeeViewModel(application: Application) : JGLoginViewModel(application) {

    /**
     * Created on first use, so the repository and network singletons are fetched only when a load
     * runs.
     */
    private val repository by lazy { MustSeeRepository.getInstance(MustSeeNetWork.getInstance()) }

    private val classifyData = MutableLiveData<List<MustSeeClassifyBean>>()
    fun getClassifyData() = classifyData

    fun loadClassify() {
        requestData(
            block = { repository.getMustSeeClassify() },
            onSuccess = { classifyData.value = it }
        )
    }

    val mustSeeList = MutableLiveData<List<MustSeeListBean>>()
    /**
     * Each success replaces the value, so mustSeeList holds only the latest page. The map carries
     * the paging values, the label filter and the device id.
     */
    fun loadMustSeeList(pageNum: Int, pageSize: Int, labelId: Int, isPullUp: Boolean) {
        val map = mapOf(
            "pageNum" to pageNum,
            "pageSize" to pageSize,
            "labelId" to labelId,
            "devicedId" to DeviceIdUtil.getDeviceId(getApplication())
        )
        // onFinally runs after success or failure to stop the refresh indicator, and showLoading
        // is off for pull-up loads.
        requestData(
            block = { repository.getMustSeeList(map.toRequestBody()) },
            onSuccess = { mustSeeList.value = it },
            onFinally = { getRefreshLiveData().value = false },//成功or失败后 关闭刷新动画
            showLoading = !isPullUp
        )
    }

    val everybodyWatchData = MutableLiveData<List<EverybodyWatchBean>>()
    fun loadEverybodyWatch() {
        requestData(
            block = { repository.getEverybodyWatch() },
            onSuccess = { everybodyWatchData.value = it }
        )
    }
}
