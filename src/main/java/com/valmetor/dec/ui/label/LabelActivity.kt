/*
 * Hosts a LabelFragment built with the label_from_type extra, which defaults to 1 when absent.
 * With type 0 the back button is hidden and a right-hand action opens the home route instead.
 */
package com.valmetor.dec.ui.label

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IActivity
import com.base.util.ActivityStack

@Route(path = "/label/label")
class LabelActivity : IActivity() {

    private val mLabelFromType by lazy {
        intent.getIntExtra(
            "label_from_type",
            1
        )
    }

    override fun getContainerFragment() = LabelFragment.newInstance(mLabelFromType)

    override fun initData() {
        super.initData()
        ActivityStack.finishFinishingActivities()
        hideLine()
        // Type 0 gets no back button but a skip to the home page
        if (mLabelFromType == 0) {
            hideBack()
            setRightText("跳过") {
                ARouter.getInstance().build("/home/home").navigation()
                // The label screen finishes after starting home, so going back from home does not
                // return to it.
                finish()
            }
        }
    }
}
