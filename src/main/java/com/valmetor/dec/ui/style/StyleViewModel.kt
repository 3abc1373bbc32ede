package com.valmetor.dec.ui.style

import android.app.Application
import androidx.lifecycle.v
import com.base.frame.lifecycle.IRefreshViewModel
import com.valmetor.dec.domain.model.EffectPictureBean
import com.valmetor.dec.domain.model.StyleBean

class StyleViewModel(application: Application) : IRefreshViewModel(application) {
    private val repository by lazy { StyleRepository.getInstance(StyleNetwork.getInstance()) }
    val stageLiveData = v<StyleBean>()
    val pictureLiveData = v<List<EffectPictureBean>>()

    fun fetchStage(styleId: Int) {
        // The id is sent as a string here, while fetchPictures sends plain ints.
        val body = mapOf("styleId" to styleId.toString())
        request({
            repository.fetchStyle(createBody(body))
        }, {
            stageLiveData.b(it)
        })
    }

    /**
     * Example: page 2 sends {"pageNum": 2, "pageSize": 10, "style": id}. Runs with showLoading off
     * so paging shows no loading indicator.
     */
    fun fetchPictures(style: Int, pageNum: Int, pageSize: Int) {
        val body = mapOf("pageNum" to pageNum, "pageSize" to pageSize, "style" to style)
        request({
            repository.fetchEffectPictures(createBody(body))
        }, {
            pictureLiveData.b(it)
        }, onFinally = {
            refreshLiveData.b(false)
        }, showLoading = false)
    }
}
