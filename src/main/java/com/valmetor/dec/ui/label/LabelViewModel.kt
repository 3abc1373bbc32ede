/*
 * Runs LabelRepository calls through requestData and exposes their results as LiveData. loadLabels
 * publishes the label list and, when asked, starts loadUserLabel from its onFinally so the saved
 * selection follows the list. submitLabels checks the month, sends the chosen label, year, month
 * and stored user id, and sets the loading-state event when the request succeeds.
 */
package com.valmetor.dec.ui.label

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.util.AppContext
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.domain.model.LabelBean
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.dec.ui.city.SelectCityViewModel

open class LabelViewModel(application: Application) :
    SelectCityViewModel(application) {


    /**
     * The repository is built on first use from the shared network instance.
     */
    private val repository: LabelRepository by lazy { LabelRepository.getInstance(LabelNetwork.getInstance()) }
    val labelsLiveData = MutableLiveData<List<LabelBean>>()
    val userLabelLiveData = MutableLiveData<UserLabelBean>()
    fun loadLabels(
        type: Int,
        loadSelectLabel: Boolean
    ) {
        val params = mapOf<String, String>(
            "type" to type.toString()
        )
        requestData(
            block = { repository.getLabels(params.toRequestBody()) },
            onSuccess = { labelsLiveData.value = it },
            onFinally = { if (loadSelectLabel) loadUserLabel() }
        )
    }

    fun loadUserLabel() {
        requestData(
            block = { repository.getUserLabel() },
            onSuccess = { userLabelLiveData.value = it },
            showLoading = false
        )
    }

    fun submitLabels(
        selectedLabel: String,
        decorateYear: String,
        decorateMonth: String,
        exclusiveLabel: Int
    ) {

        // the month is sent without a leading zero
        val month: String = if (decorateMonth.startsWith("0")) decorateMonth.substring(1) else decorateMonth
        // The month is stripped first, but an empty string does not start with "0", so it reaches
        // this check, shows a toast and sends nothing. For example, "07" becomes "7" and "12" is
        // unchanged.
        if (decorateMonth.isEmpty()) {

            uiEvents().toastEvent().value = "请选择装修月份"

            return
        }

        // The user id comes from the "user_info" preferences and falls back to an empty string
        // when none is stored.
        val params = mapOf<String, String>(
            "selectedLable" to selectedLabel,
            "decorateYear" to decorateYear,
            "decorateMonth" to month,
            "exclusiveLabel" to exclusiveLabel.toString(),
            "userId" to SharedPrefsUtil.getString3(AppContext.getContext(), "user_info", "id", "")
        )

        // Setting the loading-state event on success is the only signal the fragment receives
        // after a submit.
        requestData(
            block = { repository.updateLabels(params.toRequestBody()) },
            onSuccess = { uiEvents().loadingStateEvent().value = true }
        )
    }
}
