/*
 * Decoration cost reply: taxRate, newHoursePrice and oldHoursePrice, all kept as strings rather
 * than numbers.
 */
package com.domain.model

data class DecorationCostResponse(val taxRate: String,
                                  val newHoursePrice: String,
                                  val oldHoursePrice: String)
