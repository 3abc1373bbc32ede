/*
 * Accepts exactly 11 characters starting with "1", and any characters after that. Null returns
 * false.
 */
package com.base.util

object PhoneUtils {

    fun isMobileNumber(phone: String?): Boolean {
        return phone != null && phone.length == 11 && phone.startsWith("1")
    }
}
