package com.valmetor.dec.domain.model

/**
 * An item of a must-see list; a non-empty designerId marks a designer's case.
 */
data class MustSeeListBean(val indexImg: String?,
                           val title: String?,
                           val detailLink: String?,
                           val designerId: String?,
                           val publisher: Publisher?,
                           val readCount: Int?)
