/*
 * Exposes the designer list as LiveData and sends designer click requests. Both go through the
 * inherited requestData using the shared repository.
 */
package com.valmetor.dec.ui.decoration

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.business.OrderViewModel
import com.valmetor.dec.domain.model.StarDesignerBean

open class DecorationViewModel(app: Application) : OrderViewModel(app) {

    /**
     * The repository is obtained on first use, together with the shared network instance.
     */
    private val repository by lazy {
        DecorationRepository.getInstance(
            DecorationNetwork.getInstance()
        )
    }

    val designers = MutableLiveData<List<StarDesignerBean>>()

    fun loadDesigners() {
        requestData({ repository.fetchDesigners() }, { designers.value = it })
    }

    /**
     * 点击设计师，发起服务申请
     */
    fun requestLogin(id: Int) {
        // Example: an id of 7 becomes the map {"id": 7} before conversion to a request body.
        val params = mapOf<String, Int>("id" to id)
        // On success, true is posted to loadingStateEvent. postValue can be called from any
        // thread.
        requestData(
            { repository.submitRequest(params.toRequestBody()) },
            { uiEvents().loadingStateEvent().postValue(true) },
            showLoading = false
        )
    }

}
