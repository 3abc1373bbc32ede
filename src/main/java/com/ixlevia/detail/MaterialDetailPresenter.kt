/*
 * Gives the detail screen an executor whose calls can all be cancelled; the view argument is not
 * stored.
 */
package com.ixlevia.detail

import com.base.mvp.BaseCall
import com.ixlevia.domain.executor.MaterialDetailExecutor

class MaterialDetailPresenter(view: DetailView) : BaseCall() {
    private val executor: MaterialDetailExecutor = MaterialDetailExecutor()

    fun cancelAll() {
        executor.cancelAllCalls()
    }
}
