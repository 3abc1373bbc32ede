package com.valmetor.dec.ui.effect.detail

import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivityNoTitle
import com.base.frame.ui.IFragment
import com.valmetor.R

@Route(path = "/effect/picture/detail")
class EffectPictureDetailActivity : IActivityNoTitle() {

    /**
     * Extras are handed on unchanged to the fragment under the same keys. A missing "style_id",
     * "house_type" or "area_type" arrives as -1, and a missing page as 1.
     */
    private val mPageNum: Int by lazy {
        intent.getIntExtra("effect_page", 1)
    }

    private val mPos:Int by lazy {
        intent.getIntExtra("effect_position", 1)
    }

    private val mStyleId: Int by lazy {
        intent.getIntExtra("style_id", -1)
    }

    private val mHouseType: Int by lazy {
        intent.getIntExtra("house_type", -1)
    }

    private val mAreaType: Int by lazy {
        intent.getIntExtra("area_type", -1)
    }

    override fun getContainerFragment(): IFragment<*> {
        return newFragment()
    }

    fun newFragment(): EffectPictureDetailFragment {
        return EffectPictureDetailFragment.newInstance(mPageNum, mPos, mStyleId, mHouseType, mAreaType)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stage
    }

    override val containerId: Int
        get() = R.id.fl_container

}
