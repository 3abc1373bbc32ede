/*
 * Company detail reply in which every field is a nullable String, so readers must handle null for
 * any of them, vaildState and regStatus included.
 */
package com.domain.model

import java.io.Serializable

data class IdentifyCompanyDetailRes(val creditCode: String?,
                                    val legalPersonName: String?,
                                    val regStatus: String?,
                                    val resultString: String?,
                                    val vaildState: String?,
                                    val name: String?) : Serializable
