/*
 * Routes "/ikj/web/view" to a screen that hosts an IkjWebViewFragment. The fragment is built from
 * intent extras that are read lazily, on first use, when the base class asks for its container
 * fragment.
 */
package com.valmetor.dec.ui.web

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment

@Route(path = "/ikj/web/view")
class IkjWebViewActivity : IActivity() {

    private val mUrl by lazy {
        intent.getStringExtra("url")
    }

    private val mCanShare by lazy {
        intent.getBooleanExtra("web_share", false)
    }

    private val mWithDesigner by lazy {
        intent.getBooleanExtra("case_web_designer", false)
    }

    private val mHtmlType by lazy {
        intent.getIntExtra("html_type", 0)
    }

    private val mDesignerId by lazy {
        intent.getStringExtra("case_designer_id")
    }

    private val mSharePic by lazy {
        intent.getStringExtra("web_share_pic")
    }

    private lateinit var mFragment: IkjWebViewFragment

    /**
     * Only valid after getContainerFragment has run; before that the lateinit field throws
     * UninitializedPropertyAccessException.
     */
    fun getFragment(): IkjWebViewFragment {
        return mFragment
    }

    override fun getContainerFragment(): IFragment<*> {
        mFragment = IkjWebViewFragment.newInstance(mUrl, true, mCanShare, mHtmlType, mWithDesigner, mDesignerId, mSharePic)
        return mFragment
    }

}
