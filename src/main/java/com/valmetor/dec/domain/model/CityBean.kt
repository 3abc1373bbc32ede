package com.valmetor.dec.domain.model

/**
 * A city of app/area/getAreaList, the same entries com.domain.model.City reads; the city screen
 * adds CityBean("全国", "-1", "", "") itself.
 */
data class CityBean(val name: String,
                    val code: String,
                    val postFix: String,
                    val zoneCode: String)
