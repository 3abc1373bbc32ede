package com.base.mvp

import c.b_2

/**
 * Package: com.base.mvp
 * ClassName: CallManager
 * Description: 调用管理
 */
open class CallManager {
    val calls = HashSet<b_2<Any>>()

    /**
     * Calls b() on every entry, then empties the set so a second call does nothing.
     */
    fun cancelAllCalls() {
        calls.forEach {
            it.b()
        }
        calls.clear()
    }
}
