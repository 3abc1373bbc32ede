package com.valmetor.dec.domain.model

/**
 * One filter option; the screens add ("全部"/"ALL", -1, null, null) themselves. selected is kept on
 * the client only.
 */
data class ConditionItemBean(val name: String?,
                             val id: Int?,
                             val img: String?,
                             val selectImg: String?,
                             var selected: Boolean = false)
