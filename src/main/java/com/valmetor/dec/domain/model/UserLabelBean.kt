package com.valmetor.dec.domain.model

/**
 * The user's saved labels: selectedLable holds label ids joined by commas.
 */
data class UserLabelBean(val selectedLable: String?,
                         val exclusiveLabel: Int?,
                         val decorateYear: Int?,
                         val decorateMonth: Int?)
