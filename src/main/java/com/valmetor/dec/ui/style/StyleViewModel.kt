/*
 * Fetches a style and pages of its effect pictures through StyleRepository and publishes each
 * result to its own LiveData for the fragment to observe.
 */
package com.valmetor.dec.ui.style

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.frame.lifecycle.IRefreshViewModel
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.StyleBean

class StyleViewModel(application: Application) : IRefreshViewModel(application) {
    private val repository by lazy { StyleRepository.getOrCreate(StyleNetwork.get()) }
    val stageLiveData = MutableLiveData<StyleBean>()
    val pictureLiveData = MutableLiveData<List<EffectPictureBean>>()

    fun fetchStage(styleId: Int) {
        // styleId is sent as a string here, while fetchPictures sends its numbers as ints.
        val body = mapOf("styleId" to styleId.toString())
        requestData({
            repository.fetchStyle(body.toRequestBody())
        }, {
            stageLiveData.value = it
        })
    }

    fun fetchPictures(style: Int, pageNum: Int, pageSize: Int) {
        // Paging is left to the caller; the loading indicator is off, and onFinally posts false so
        // the fragment can end load-more.
        val body = mapOf("pageNum" to pageNum, "pageSize" to pageSize, "style" to style)
        requestData({
            repository.fetchEffectPictures(body.toRequestBody())
        }, {
            pictureLiveData.value = it
        }, onFinally = {
            getRefreshLiveData().value = false
        }, showLoading = false)
    }
}
