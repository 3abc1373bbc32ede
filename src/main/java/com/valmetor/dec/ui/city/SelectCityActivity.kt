/*
 * Hosts SelectCityFragment and passes it the required "city_name" extra and the optional
 * "self_only" flag. Leaving by the title back button or by the back key first stores a default
 * city under SELECTED_CITY when none is stored yet. It then closes with the in_anim/out_to_up
 * transition.
 */
package com.valmetor.dec.ui.city

import android.text.TextUtils
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.frame.ui.IActivity
import com.base.frame.ui.IFragment
import com.base.util.PreferenceUtils
import com.valmetor.R

@Route(path = "/select/city")
class SelectCityActivity : IActivity() {

    /**
     * Read on first use in getContainerFragment, so a missing "city_name" extra throws there.
     */
    private val mCity: String by lazy { intent.getStringExtra("city_name")!! }

    private val mSelfOnly by lazy { intent.getBooleanExtra("self_only", false) }

    override fun initData() {
        super.initData()
        setTitle("城市选择")
        setBackClickListener {
            if (TextUtils.isEmpty(PreferenceUtils.getString2(this, PreferenceUtils.PreferenceKey.SELECTED_CITY, null))) {
                PreferenceUtils.putString2(this, PreferenceUtils.PreferenceKey.SELECTED_CITY, "北京")
            }
            finish()
            overridePendingTransition(R.anim.in_anim, R.anim.out_to_up)
        }
    }

    override fun getContainerFragment(): IFragment<*> {
        return SelectCityFragment.newInstance(mCity, mSelfOnly)
    }

    /**
     * Repeats the default-city step of the title back button, then still calls super and returns
     * its result.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (TextUtils.isEmpty(PreferenceUtils.getString2(this, PreferenceUtils.PreferenceKey.SELECTED_CITY, null))) {
                PreferenceUtils.putString2(this, PreferenceUtils.PreferenceKey.SELECTED_CITY, "北京")
            }
            this.finish()
            this.overridePendingTransition(R.anim.in_anim, R.anim.out_to_up)
        }
        return super.onKeyDown(keyCode, event)
    }
}
