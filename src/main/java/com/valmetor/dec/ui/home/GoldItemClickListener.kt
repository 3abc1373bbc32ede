/*
 * Handles a tap on a gold grid cell by opening that entry's pageLink: WebRouter for "http" links,
 * an ARouter path otherwise; empty, "null" or failing links do nothing.
 */
package com.valmetor.dec.ui.home

import android.view.View
import android.widget.AdapterView
import com.alibaba.android.arouter.launcher.ARouter
import com.valmetor.dec.domain.model.JinGangBean
import com.valmetor.util.WebRouter

class GoldItemClickListener(private val model: List<JinGangBean>) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The entry is picked by id, not position, so the grid adapter's item ids must be valid
        // indices into model.
        model[id.toInt()].apply {
            this.pageLink?.apply {
                if (!this.isNullOrEmpty() && this != "null") {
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

}
