/*
 * Declares callbacks for success, special-case data and error messages from a request.
 */
package com.base.http

interface Interactor<T> {
    fun onSuccess(data: T)
    fun onSpecial(data: T)
    fun onError(message: String)
}
