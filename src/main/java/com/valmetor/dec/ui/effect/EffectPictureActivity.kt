/*
 * Routed screen that hosts the picture list fragment and sets its title. Its right-hand action
 * reads a stored URL from preferences and, only when one is set, logs an analytics event and opens
 * that URL through WebRouter.
 */
package com.valmetor.dec.ui.effect

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.PreferenceUtils
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent

/**
 * 效果图列表
 */
@Route(path = "/effect/picture/list")
class EffectPictureActivity : IActivity() {
    /**
     * Each call creates a new fragment through getPictureFragment.
     */
    override fun getContainerFragment(): IFragment<*> {
        return getPictureFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("找灵感")
        setRightText("找设计师") {
            var url= PreferenceUtils.getString2(this, PreferenceUtils.PreferenceKey.URL_MEI_QIA, "")
            // 未配置客服地址时不响应
            if(url.isNullOrEmpty()|| url == "null"){
                return@setRightText
            }
            // The event is logged only after the URL check passes, so taps with no URL are not
            // counted.
            MobclickAgent.onEvent(this, "effect_list_designer")
            WebRouter.openUrl(url)
        }
    }

    fun getPictureFragment(): EffectPictureFragment {
        return EffectPictureFragment.newInstance()
    }
}
