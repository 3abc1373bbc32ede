package com.base.mvp

import retrofit2.Call

/**
 * Package: com.base.mvp
 * ClassName: CallManager
 * Description: 调用管理
 */
open class CallManager {
    val calls = HashSet<Call<Any>>()

    /**
     * Calls b() on every entry, then empties the set so a second call does nothing.
     */
    fun cancelAllCalls() {
        calls.forEach {
            it.cancel()
        }
        calls.clear()
    }
}
