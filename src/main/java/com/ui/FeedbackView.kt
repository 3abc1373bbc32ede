/*
 * Defines the contract for a feedback screen: it supplies the form's field values and shows the
 * submission result.
 */
package com.ui

import com.base.mvp.LoadingView
import com.domain.model.NormalResponse

interface FeedbackView : LoadingView {
    fun getUserId(): String
    fun getUserName(): String
    fun getUserTel(): String
    fun getContent(): String
    fun showFeedbackResult(response: NormalResponse)
}
