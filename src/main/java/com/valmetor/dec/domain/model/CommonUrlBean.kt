package com.valmetor.dec.domain.model

/**
 * Page addresses from app/getStaticUrl; each one may be absent.
 */
data class CommonUrlBean(val decorateStyle: String?,
                         val miniProjectOffer: String?,
                         val setMeal: String?,
                         val newHouse: String?,
                         val oldHouse: String?)
