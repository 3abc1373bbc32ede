package com.valmetor.dec.ui.design

import c.b_2
import com.base.http.IResponse
import com.valmetor.dec.domain.model.StarDesignerBean
import com.valmetor.dec.ui.decoration.DecorationRepository
import okhttp3.ab

class DesignNetApi private constructor() : DecorationRepository() {

    fun getDesignerList(body: ab): b_2<IResponse<List<StarDesignerBean>>> {
        return getDesignService2().getStarDesignerList(body)
    }

    companion object {
        private var instance: DesignNetApi? = null
            private set

        /**
         * Synchronized, so concurrent first calls share one lazily built instance; createInstance
         * never returns null, so the assertion holds.
         */
        @Synchronized
        fun getInstance(): DesignNetApi {
            return createInstance()!!
        }

        private fun createInstance(): DesignNetApi? {
            if (instance == null) instance = DesignNetApi()
            return instance
        }
    }
}
