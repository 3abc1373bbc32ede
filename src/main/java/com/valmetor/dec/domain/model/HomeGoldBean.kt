package com.valmetor.dec.domain.model

/**
 * Reply of app/index; a null or empty list hides its section of the home page.
 */
data class HomeGoldBean(val jinGangList: List<JinGangBean>?,
                        val ciPianList: List<CiPanBean>?)
