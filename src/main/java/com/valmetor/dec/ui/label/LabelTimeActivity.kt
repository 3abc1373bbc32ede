/*
 * Hosts a LabelTimeFragment built from the comma-joined label ids and the label_from_type that
 * LabelFragment passes, with 1 as the default type.
 */
package com.valmetor.dec.ui.label

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity

@Route(path = "/label/time")
class LabelTimeActivity : IActivity() {

    private val mSelectLabel by lazy {
        // The assertion throws if the select_label extra is missing.
        intent.getStringExtra("select_label")!!
    }
    private val mLabelFromType by lazy {
        intent.getIntExtra(
            "label_from_type",
            1
        )
    }

    override fun getContainerFragment() = LabelTimeFragment.newInstance(
        mSelectLabel,
        mLabelFromType
    )

    override fun initData() {
        super.initData()
        hideLine()
    }
}
