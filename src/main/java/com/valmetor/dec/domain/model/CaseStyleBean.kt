package com.valmetor.dec.domain.model

/**
 * A case style tab on the home page; HomeViewModel puts CaseStyleBean(0, "推荐", null) first.
 */
data class CaseStyleBean(val id: Int,
                         val styleName: String,
                         val bannerImg: String?)
