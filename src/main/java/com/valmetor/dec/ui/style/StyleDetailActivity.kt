/*
 * Hosts the style detail screen: it reads the style id and name from the launching intent and
 * places a StyleDetailFragment built from them into fl_container.
 */
package com.valmetor.dec.ui.style

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivityNoTitle
import com.base.frame.ui.IFragment
import com.valmetor.R

@Route(path = "/style/detail")
class StyleDetailActivity : IActivityNoTitle() {

    private val styleIdLazy by lazy { intent.getIntExtra("style_id", -1) }
    private val styleNameLazy by lazy { intent.getStringExtra("style_name") }
    override fun getLayoutId(): Int {
        return R.layout.activity_stage
    }

    override fun getContainerFragment(): IFragment<*> {
        return createFragment()
    }

    override val containerId: Int
        get() = R.id.fl_container

    fun createFragment(): StyleDetailFragment {
        // The intent must carry style_name, or the non-null assertion throws here; a missing
        // style_id is passed on as -1.
        return StyleDetailFragment.newInstance(styleId, styleName!!)
    }

    private val styleId: Int
        get() = styleIdLazy

    private val styleName: String?
        get() = styleNameLazy
}
