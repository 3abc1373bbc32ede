package com.valmetor.dec.domain.model

/**
 * A subject of the "大家都在看" strip; id opens it on the stage page.
 */
data class EverybodyWatchBean(val id: Int,
                              val indexImg: String?,
                              val pageTitle: String?,
                              val auxiliaryTitle: String?)
