package com.domain.model

/**
 * status "200" means done, otherwise msg says why.
 */
data class NormalResponse(val status: String,
                          val msg: String)
