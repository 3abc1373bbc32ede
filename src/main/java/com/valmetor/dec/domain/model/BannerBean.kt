package com.valmetor.dec.domain.model

/**
 * A home banner: url is the picture, toUrl where a tap leads, isShowTop how it is opened. A null
 * isShowTop makes the banner not clickable.
 */
data class BannerBean(val url: String?,
                      val toUrl: String?,
                      val isShowTop: Int?)
