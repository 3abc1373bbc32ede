package com.domain.model

/**
 * state is compared as a string ("1").
 */
data class NormalStateResponse(val state: String)
