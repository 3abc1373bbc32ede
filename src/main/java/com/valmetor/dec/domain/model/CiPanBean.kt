package com.valmetor.dec.domain.model

/**
 * One of the three home tiles; pageLink is a web address (starting with "http") or an ARouter path.
 */
data class CiPanBean(val imgUrl: String?,
                     val pageLink: String?)
