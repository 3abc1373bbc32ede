package com.domain.model

import com.base.http.BaseResponse

/**
 * Reply of the code and password logins; status "200" means logged in, otherwise msg says why.
 */
class LoginResponse(val userName: String?,
                    val token: String?,
                    val result: LoginResult?,
                    val houseCount: Int) : BaseResponse()
