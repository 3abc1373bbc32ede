/*
 * Opens the third ci card's pageLink on click: "http" links go through WebRouter, and anything
 * else becomes an ARouter navigation.
 */
package com.valmetor.dec.ui.home

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.valmetor.dec.domain.model.CiPanBean
import com.valmetor.util.WebRouter

class CiPanThirdClickListener(private val model: CiPanBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        model.pageLink?.apply {
            if (!this.isNullOrEmpty() && this != "null") {
                // Failures during navigation are swallowed, so an empty, "null" or bad link leaves
                // the screen unchanged.
                runCatching {
                    if (this.startsWith("http")) {
                        WebRouter.openUrl(this)
                    } else {
                        ARouter.getInstance().build(this).navigation()
                    }
                }
            }
        }
    }
}
