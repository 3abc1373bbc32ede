/*
 * Wraps the nullable CompanyResponse result of a company search.
 */
package com.domain.model

import com.valmetor.entity.CompanyResponse
import java.io.Serializable

data class IdentifyCompanySearchRes(val result: CompanyResponse?) : Serializable
