/*
 * Defines the contract for a profile screen that shows user info, its head image and error codes.
 */
package com.ui

import com.base.mvp.LoadingView
import com.domain.model.UserInfoResponse

interface UserInfoView : LoadingView {

    fun showErrorCode(code: Int)

    fun showUserInfo(userInfo: UserInfoResponse)

    fun showHeadImage(headImage: String)
}
