/*
 * Loads a designer's details by id and publishes the result on designerLiveData for observers.
 */
package com.valmetor.dec.ui.web

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.ui.decoration.DecorationViewModel

class WebViewModel(application: Application) : DecorationViewModel(application) {
    val designerLiveData = MutableLiveData<StarDesignerBean>()
    private val webRepository by lazy {
        WebRepository.getOrCreate(WebNetwork.getInstance())
    }

    fun loadDesigner(designerId: String) {
        val params = mapOf<String, Any>("id" to designerId)
        // The id travels in a body built from a one-entry map. The request runs with showLoading
        // off, and the result callback sets designerLiveData.
        requestData({
            webRepository.requestDesigner(params.toRequestBody())
        }, {
            designerLiveData.value = it
        }, showLoading = false)
    }

}
