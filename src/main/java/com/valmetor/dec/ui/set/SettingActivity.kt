/*
 * Hosts the settings screen. The base activity asks getContainerFragment for its content, which
 * returns a new SettingFragment, and initData sets the screen title.
 */
package com.valmetor.dec.ui.set

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment

@Route(path = "/setting/setting")
class SettingActivity : IActivity() {

    override fun getContainerFragment(): IFragment<*> {
        return createSettingFragment()
    }

    override fun initData() {
        super.initData()
        setTitle("设置")
    }

    fun createSettingFragment(): SettingFragment {
        return SettingFragment()
    }
}
