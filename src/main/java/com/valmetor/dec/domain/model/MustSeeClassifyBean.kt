package com.valmetor.dec.domain.model

/**
 * A tab of the must-see page; displayType picks the list layout.
 */
data class MustSeeClassifyBean(val id: Int,
                               val name: String,
                               val displayType: Int)
