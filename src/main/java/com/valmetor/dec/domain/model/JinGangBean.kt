package com.valmetor.dec.domain.model

/**
 * One cell of the home icon grid; pageLink is a web address (starting with "http") or an ARouter
 * path.
 */
data class JinGangBean(val imgUrl: String,
                       val pageLink: String?)
