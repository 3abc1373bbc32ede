package com.valmetor.dec.domain.model

/**
 * Who published a case or an article (the `publisher` object of HouseCaseBean, MustSeeListBean,
 * StageCase and StageConsult).
 */
data class Publisher(val name: String?,
                     val headImg: String?)
