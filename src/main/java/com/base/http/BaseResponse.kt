package com.base.http

/**
 * Common part of the login-family models: status "200" means OK, otherwise msg says why.
 */
open class BaseResponse {
    var status: String? = null
    var msg: String? = null
}
