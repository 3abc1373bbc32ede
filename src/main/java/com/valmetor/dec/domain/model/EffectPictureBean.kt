package com.valmetor.dec.domain.model

/**
 * An effect picture; source 1 is a designer's case, any other value an article.
 */
data class EffectPictureBean(val imgWidth: Int?,
                             val imgHeight: Int?,
                             val url: String?,
                             val designerId: String?,
                             val designerName: String?,
                             val designerImgUrl: String?,
                             val sourceTitle: String?,
                             val detailLink: String?,
                             val designerDetailLink: String?,
                             val source: Int?)
