/*
 * Reply with a deviceTimes count that defaults to zero and a nullable key.
 */
package com.domain.model

import com.base.http.BaseResponse

class CodeTimesResponse : BaseResponse() {
    var deviceTimes = 0
    var key: String? = null
}
