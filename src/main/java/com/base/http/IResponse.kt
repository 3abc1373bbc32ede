package com.base.http

/**
 * Envelope of the host_new and material endpoints: code 1 means OK, -1/-2 an error whose msg is
 * shown, -111 that the user must log in again. data is null when the server sends none.
 */
class IResponse<out T>(val code: Int, val msg: String, val data: T?)
