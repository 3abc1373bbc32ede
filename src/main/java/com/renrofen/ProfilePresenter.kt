/*
 * Loads and edits the signed-in user's profile through UserInfoPresenter: fetching info, uploading
 * a head image and changing gender. The view is injected with setView after construction. Each
 * action first checks the network and shows an error on the view when offline. Stored preferences
 * supply the user id and token for loading and for gender updates. The upload instead takes its
 * token from the caller.
 */
package com.renrofen

import com.base.http.Interactor
import com.base.util.PreferenceUtils
import com.domain.model.UploadImageResponse
import com.domain.model.UserInfoResponse
import com.domain.presenter.UserInfoPresenter
import com.valmetor.R
import com.valmetor.application.IKJApp
import com.ui.UserInfoView
import okhttp3.RequestBody

class ProfilePresenter : BasePresenter() {

    private val repository = UserInfoPresenter()
    /**
     * lateinit, so setView must run before any method touches view, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: UserInfoView

    fun setView(v: UserInfoView) {
        this.view = v
    }

    fun loadUserInfo() {
        if (!isNetworkAvailable) {
            view.showError(getResString(R.string.network_error))
            return
        }

        // Missing preferences yield empty strings, which are still sent as parameters.
        val userId = PreferenceUtils.getString2(IKJApp.appContext, PreferenceUtils.PreferenceKey.USER_ID, "")
        val token = PreferenceUtils.getString2(IKJApp.appContext, PreferenceUtils.PreferenceKey.USER_TOKEN, "")

        val params = mapOf("userId" to userId, "token" to token)

        repository.fetchUserInfo(params, object : Interactor<UserInfoResponse> {
            override fun onError(msg: String) {
                view.showError(msg)
            }

            // Ignored, so special responses leave the view as it was.
            override fun onSpecial(data: UserInfoResponse) {
            }

            override fun onSuccess(data: UserInfoResponse) {
                view.showUserInfo(data)
            }
        })
    }

    /**
     * The body is passed through to the repository unchanged. Only the token goes in the parameter
     * map.
     */
    fun uploadImage(body: RequestBody, token:String) {
        if (!isNetworkAvailable) {
            view.showError(getResString(R.string.network_error))
            return
        }

        val params = mapOf("token" to token)

        view.showMessage("上传图片中...")
        repository.uploadHeadImage(params, body, object : Interactor<UploadImageResponse> {
            override fun onError(msg: String) {
                view.showLoading()
                view.showError(msg)
            }

            // showLoading runs before showHeadImage, matching the error branch.
            override fun onSuccess(data: UploadImageResponse) {
                view.showLoading()
                view.showHeadImage( data.imgUrl)
            }

            override fun onSpecial(data: UploadImageResponse) {

            }
        })
    }

    fun updateGender(gender: Int) {
        if (!isNetworkAvailable) {
            view.showError(getResString(R.string.network_error))
            return
        }
        // Read on each call, so a token changed since the last call is used.
        val token =
            PreferenceUtils.getString2(IKJApp.appContext, PreferenceUtils.PreferenceKey.USER_TOKEN, "")

        val params = mapOf(
            "userId" to PreferenceUtils.getString2(
                IKJApp.appContext,
                PreferenceUtils.PreferenceKey.USER_ID,
                ""
            ),
            "gender" to gender,
            "token" to token
        )

        repository.updateUserInfo(params as Map<String, String>, object : Interactor<Any> {
            override fun onError(msg: String) {
                view.showError(msg)
            }

            override fun onSpecial(data: Any?) {

            }

            override fun onSuccess(data: Any?) {
                view.showErrorCode(gender)
            }
        })
    }

    /**
     * Stops the repository's pending calls. release below does nothing.
     */
    fun cancel() {
        repository.cancelAllCalls()
    }

    fun release() {
    }
}
