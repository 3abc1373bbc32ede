/*
 * Adds no members to BaseResponse and serves as a separately named reply type.
 */
package com.domain.model

import com.base.http.BaseResponse

class CommonStatusResponse : BaseResponse()
