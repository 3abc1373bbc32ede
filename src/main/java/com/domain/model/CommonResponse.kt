package com.domain.model

/**
 * A reply that carries one value (the SMS token, for one).
 */
data class CommonResponse<T>(val value: T)
