/*
 * Extends the login view model with a user-center fetch. It builds the request parameters from
 * stored preferences and the app version, sends them through the shared SelfRepository, and
 * publishes the response on userCenter.
 */
package com.valmetor.dec.ui.self

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.util.AppContext
import com.base.util.PreferenceUtils
import com.domain.model.UserCenterResponse
import com.valmetor.dec.ui.login.jglogin.JGLoginViewModel
import com.valmetor.util.CustomCommonUtil

class SelfViewModel(application: Application) : JGLoginViewModel(application) {

    /**
     * Built on first use, after which every call goes through the one shared SelfRepository.
     */
    private val repository by lazy {
        SelfRepository.getInstance(UserCenterNetWork.getInstance())
    }

    val userCenter = MutableLiveData<UserCenterResponse>()

    fun requestUserCenter() {
        // areaCode falls back to "101" when no city code has been stored.
        val para: Map<String, String> = mapOf(
                "token" to PreferenceUtils.getString2(AppContext.getContext(), PreferenceUtils.PreferenceKey.USER_TOKEN, null),
                "version" to CustomCommonUtil.getVersion(AppContext.getContext()),
                "areaCode" to PreferenceUtils.getString2(AppContext.getContext(), PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, "101")

        )
        // The result is set on userCenter, which SelfFragment observes to fill the header.
        // showLoading is false for this call.
        request({ repository.fetchUserCenter(para) }
            , { userCenter.value = it }
            , showLoading = false)
    }
}
