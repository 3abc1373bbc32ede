package com.valmetor.dec.domain.model

/**
 * Reply of app/area/getAreaList; statusCode "success" means areaList is good, else statusCodeInfo
 * says why.
 */
data class CityListBean(val statusCode: String,
                        val areaList: List<CityBean>,
                        val statusCodeInfo: String)
