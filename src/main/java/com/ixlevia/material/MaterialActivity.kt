/*
 * Screen routed at /material/list. It supplies a new MaterialFragment as its container fragment
 * and sets the page title while initializing data.
 */
package com.ixlevia.material

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment

@Route(path = "/material/list")
class MaterialActivity : IActivity() {

    override fun getContainerFragment(): IFragment<*> {
        return createFragment()
    }

    override fun initData() {
        super.initData()
        setTitle("大牌材料")


    }

    fun createFragment(): MaterialFragment{
        return MaterialFragment()
    }
}
