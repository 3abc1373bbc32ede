package com.domain.model

/**
 * status "200" means done, otherwise msg says why.
 */
data class NormalStatusResponse(val status: String,
                                val msg: String)
