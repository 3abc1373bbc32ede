package com.valmetor.dec.domain.model

/**
 * An item of the home and case lists. source picks the look: 0 introduce, 1 case, 2 article,
 * 3 banner, any other value a unit. ArticleFragment builds its style banner with the twelve
 * leading arguments, HouseCaseBean(null, null, banner, null, null, 0, null, 0, 0, null, 0, "").
 */
data class HouseCaseBean(val id: Int?,
                         val title: String?,
                         val indexImg: String?,
                         val designerId: String?,
                         val designerName: String?,
                         val source: Int,
                         val designerImgUrl: String?,
                         val imgWidth: Int?,
                         val imgHeight: Int?,
                         val publisher: Publisher?,
                         val readCount: Int?,
                         val detailLink: String,
                         val apartmentLayoutName: String? = null,
                         val imgCount: Int? = null)
