/*
 * Passes label requests to a LabelNetwork and keeps one shared repository for the whole process.
 */
package com.valmetor.dec.ui.label

import okhttp3.RequestBody

/**
 * Description:
 * 数据请求管理类，调用后续模块
 *
 */
class LabelRepository private constructor(netWork: LabelNetwork) {
    private val netWork: LabelNetwork = netWork

    fun getUserLabel() = netWork.getUserLabel()

    fun getLabels(body: RequestBody) = netWork.getLabels(body)

    fun updateLabels(body: RequestBody) = netWork.updateLabels(body)

    companion object {

        private var instance: LabelRepository? = null

        // The lock is taken only while no instance exists. Once one exists, the netWork argument
        // of later calls is ignored.
        fun getInstance(netWork: LabelNetwork): LabelRepository {
            return instance ?: synchronized(this) {
                instance ?: createInstance(netWork)
            }
        }

        private fun createInstance(netWork: LabelNetwork): LabelRepository {
            instance = LabelRepository(netWork)
            return instance!!
        }
    }
}
