/*
 * Holds the LiveData the material fragment observes and fills it through requestData, using a
 * repository created lazily from MaterialRepository.getInstance. loadCategories publishes the
 * category list. loadDetails turns categoryNo into a one-entry map, sends it as the request body,
 * publishes the details and passes showLoading = false.
 */
package com.ixlevia.material

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.frame.lifecycle.IViewModel
import com.ixlevia.domain.model.MaterialDetailResponse
import com.ixlevia.domain.model.MaterialResponse

class MaterialViewModel(
        application: Application
) : IViewModel(application) {
    private val repository by lazy {
        MaterialRepository.getInstance(MaterialNetwork.getInstance())
    }

    val categoryLiveData: MutableLiveData<List<MaterialResponse>> = MutableLiveData<List<MaterialResponse>>()
    val detailLiveData: MutableLiveData<List<MaterialDetailResponse>> = MutableLiveData<List<MaterialDetailResponse>>()

    fun loadCategories() {
        requestData({ repository.getMaterialList() }, { categoryLiveData.value = it })
    }

    fun loadDetails(categoryNo: String) {
        val params = mapOf("categoryNo" to categoryNo)
        requestData({ repository.getMaterialDetail(params.toRequestBody()) }, { detailLiveData.value = it }, showLoading = false)
    }
}
