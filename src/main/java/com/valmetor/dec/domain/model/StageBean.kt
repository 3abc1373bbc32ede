package com.valmetor.dec.domain.model

/**
 * A stage or subject page; styleType 1 shows the sections without their titles.
 */
data class StageBean(val title: String?,
                     val introduction: String?,
                     val indexImg: String?,
                     val styleType: Int,
                     val contentList: List<StageContent>?)
