package com.base.mvp

/**
 * ClassName: LoadingView
 * Description: 基础视图接口
 */
interface LoadingView {
    /**
     * Callbacks a screen implements for loading, error and plain messages.
     */
    fun showLoading()
    fun showError(msg: String)
    fun showMessage(msg: String)
}
