/*
 * Fetches one page of designers from a lazily built DesignRepository and publishes it on
 * designersLiveData, which requireRepository exposes to the fragment. Each request sends pageNum
 * and pageSize, and adds areaCode only when the city code is usable. A successful result sets the
 * LiveData value, and onFinally sets the refresh flag to false.
 */
package com.valmetor.dec.ui.design

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.ui.decoration.DecorationViewModel

class DesignListViewModel(application: Application) : DecorationViewModel(application) {

    private val designerRepository: DesignRepository by lazy {
        DesignRepository.getInstance(DesignNetApi.getInstance())
    }

    private val designersLiveData = MutableLiveData<List<StarDesignerBean>>()

    fun requireRepository() = designersLiveData

    fun loadDesigners(cityCode: String?, pageNum: Int, pageSize: Int) {
        val params = mutableMapOf<String, Any?>(
                "pageNum" to pageNum,
                "pageSize" to pageSize
        )
        // A cityCode of null, "" or "null" sends only pageNum and pageSize, so the result is not
        // filtered by area.
        if (!cityCode.isNullOrEmpty() && cityCode != "null") {
            params["areaCode"] = cityCode
        }
        // showLoading is false here because refresh state is reported through getRefreshLiveData
        // instead.
        requestData(
                block = { designerRepository.fetchDesignerList(params.toRequestBody()) },
                onSuccess = { requireRepository().value = it },
                onFinally = { getRefreshLiveData().value = false },
                showLoading = false
        )
    }
}
