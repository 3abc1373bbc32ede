package com.domain.model

/**
 * The logged-in user inside a login reply; createTime is in milliseconds.
 */
data class LoginResult(val id: Int,
                       val createTime: Long,
                       val mobile: String?,
                       val areaCode: String?)
