/*
 * Opens the designer list route through ARouter on any click; holds no state, so one shared object
 * serves every view.
 */
package com.valmetor.dec.ui.decoration

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object DesignListClickListener: View.OnClickListener{
    override fun onClick(v: View?) {
        ARouter.getInstance().build("/design/list").navigation()
    }

}
