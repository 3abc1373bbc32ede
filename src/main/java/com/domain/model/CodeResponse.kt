/*
 * Code request reply; result is mutable while times and timesMsg are fixed.
 */
package com.domain.model

import com.base.http.BaseResponse

class CodeResponse(var result: String, val times: String, val timesMsg: String) : BaseResponse()
