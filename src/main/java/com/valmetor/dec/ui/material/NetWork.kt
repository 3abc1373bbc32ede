/*
 * Process-wide NetWork created on the first getInstance call and returned unchanged afterward;
 * every call takes the companion lock, including after creation.
 */
package com.valmetor.dec.ui.material

import com.base.frame.lifecycle.LifecycleMarker

class NetWork private constructor() : LifecycleMarker() {
    companion object NetWorkCompanion {
        private var instance: NetWork? = null

        fun getInstance(): NetWork = synchronized(this) { ensureInstance()!! }

        private fun ensureInstance(): NetWork? {
            if (instance == null) {
                instance = NetWork()
            }

            return instance
        }
    }
}
