/*
 * Area list reply: a status code, its info text, and the cities.
 */
package com.domain.model

import java.io.Serializable

data class CityResponse(val statusCode: String,
                        val areaList: List<City>,
                        val statusCodeInfo: String) : Serializable
