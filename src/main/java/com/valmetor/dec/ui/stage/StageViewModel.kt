/*
 * Fetches a StageBean either by stage id or by subject id and publishes it through stageLiveData.
 * Both requests go through the inherited requestData and a lazily obtained repository.
 */
package com.valmetor.dec.ui.stage

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.valmetor.dec.business.OrderViewModel
import com.valmetor.dec.domain.model.StageBean

class StageViewModel(application: Application) : OrderViewModel(application) {

    private val repository by lazy { StageRepository.getInstance(StageNetwork.getInstance()) }

    val stageLiveData = MutableLiveData<StageBean>()

    /**
     * Sends {"stageId": value} as a request body, so 2 becomes "2". No failure handler is passed
     * here, so only a success writes stageLiveData.
     */
    fun requestLogin(stageId: Int) {
        val params = mapOf<String, String>("stageId" to stageId.toString())
        requestData(
            block = { repository.fetchStage(params.toRequestBody()) },
            onSuccess = { stageLiveData.value = it }
        )
    }

    /**
     * Follows the same flow keyed by "id" through fetchStageList, and its result feeds the same
     * stageLiveData the fragment observes.
     */
    fun checkUserLabel(id: Int) {
        val params = mapOf<String, String>("id" to id.toString())
        requestData(
            block = {
                repository.fetchStageList(
                    params.toRequestBody()
                )
            },
            onSuccess = { stageLiveData.value = it }
        )
    }
}
