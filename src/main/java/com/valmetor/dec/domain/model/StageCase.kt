package com.valmetor.dec.domain.model

/**
 * A case under a stage section.
 */
data class StageCase(val designerId: String?,
                     val title: String?,
                     val publisher: Publisher?,
                     val readCount: Int?,
                     val indexImg: String?,
                     val detailLink: String?)
