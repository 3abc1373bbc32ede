/*
 * Login reply with a token and a result, both nullable and null by default.
 */
package com.domain.model

import com.base.http.BaseResponse

data class LoginJGResponse(var token: String? = null,
                           var result: LoginResult? = null) : BaseResponse()
