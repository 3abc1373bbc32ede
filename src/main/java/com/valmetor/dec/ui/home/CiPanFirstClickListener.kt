/*
 * Opens the first ci card's pageLink on click: links starting with "http" go to WebRouter, and
 * anything else is built as an ARouter path.
 */
package com.valmetor.dec.ui.home

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.valmetor.dec.domain.model.CiPanBean
import com.valmetor.util.WebRouter

class CiPanFirstClickListener(private val model: CiPanBean) : View.OnClickListener {
    override fun onClick(v: View?) {
        model.pageLink?.apply {
            if (!this.isNullOrEmpty() && this != "null") {
                // Exceptions thrown while opening are caught and dropped, and an empty or "null"
                // link does nothing.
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
