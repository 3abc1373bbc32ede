/*
 * Gives presenters a network check and string lookup, both resolved through the IKJApp singleton.
 */
package com.renrofen

import com.base.util.NetworkUtils
import com.valmetor.application.IKJApp

abstract class BasePresenter {
    /**
     * A getter with no backing field, so every read checks connectivity again.
     */
    open val isNetworkAvailable: Boolean
        get() = NetworkUtils.isNetworkConnected(
            IKJApp.getInstance().applicationContext
        )


    open fun getResString(resId:Int): String {
        return IKJApp.getInstance().getString(resId)!!
    }
}
