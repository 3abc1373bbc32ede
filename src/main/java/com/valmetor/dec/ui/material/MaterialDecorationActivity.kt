/*
 * Routed screen that sets its title and hosts a MaterialDecorationFragment as its container
 * fragment; every getContainerFragment call builds a new instance through createFragment.
 */
package com.valmetor.dec.ui.material

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment

@Route(path = "/decoration/all")
class MaterialDecorationActivity : IActivity() {

    fun createFragment(): MaterialDecorationFragment {
        return MaterialDecorationFragment()
    }

    override fun initView() {
        super.initView()
        setTitle("臻选套餐")
    }

    override fun getContainerFragment(): IFragment<*> {
        return createFragment()
    }
}
