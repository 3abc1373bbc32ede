/*
 * Hosts a stage page without a title bar. Intent extras are read lazily on first access and passed
 * to StageFragment.newInstance, and that fragment becomes the content placed in fl_container of
 * activity_stage. Missing extras fall back to show type 1, a non-subject, non-special page, and
 * subject id -1.
 */
package com.valmetor.dec.ui.stage

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivityNoTitle
import com.base.frame.ui.IFragment
import com.valmetor.R

@Route(path = "/stage/page")
class StageActivity : IActivityNoTitle() {

    private val mShowType: Int by lazy { intent.getIntExtra("show_type", 1) }
    private val mIsSubject: Boolean by lazy { intent.getBooleanExtra("subject_type", false) }
    private val mIsSubjectSpecial: Boolean by lazy { intent.getBooleanExtra("subject_special", false) }
    private val mSubjectId: Int by lazy { intent.getIntExtra("subject_id", -1) }


    override fun getContainerFragment(): IFragment<*> {
        return createStageFragment()
    }

    fun createStageFragment(): StageFragment {
        return StageFragment.newInstance(mShowType,mIsSubject,mSubjectId,mIsSubjectSpecial)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stage
    }

    override val containerId: Int
        get() = R.id.fl_container
}
