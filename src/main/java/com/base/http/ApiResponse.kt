/*
 * Holds a response envelope: two codes, two optional descriptions and a payload.
 */
package com.base.http

class ApiResponse<T>(
    val code: Int,
    val businessCode: Int,
    val description: String?,
    val desc: String?,
    val modelData: T
) {

}
