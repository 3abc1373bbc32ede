/*
 * Hosts the designer list screen by supplying the layout and container for a DesignListFragment, a
 * back button and a city label that reloads the list for a chosen city. Tapping the label opens
 * the "/select/city" route for a result with request code 1011. onActivityResult reads the
 * returned name and code, ignores blank or "null" names, and calls the fragment's showLoading with
 * either no code for "全国" or the city code before updating the label. mFragment is created in
 * initView, so getFragment and getContainerFragment need initView to have run first.
 */
package com.valmetor.dec.ui.design

import android.app.Activity
import android.content.Intent
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IActivityNoTitle
import com.base.frame.ui.IFragment
import com.base.util.Logger
import com.valmetor.R
import kotlinx.android.synthetic.main.activity_list_design.*

@Route(path = "/design/list")
class DesignListActivity : IActivityNoTitle() {

    private lateinit var mFragment: DesignListFragment

    override fun getLayoutId(): Int = R.layout.activity_list_design

    override val containerId: Int = R.id.fl_container

    override fun getContainerFragment(): IFragment<*> = getFragment()

    override fun initView() {
        super.initView()
        mFragment = DesignListFragment.newInstance()
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // The label starts at "全国", which matches the fragment's initial state of having no area
        // code.
        findViewById<AppCompatTextView>(R.id.tv_city).text = "全国"
        findViewById<AppCompatTextView>(R.id.tv_city).setOnClickListener {
            // The current label text is sent as city_name. The request code 1011 must match the
            // check in onActivityResult, or the selection is never applied.
            ARouter.getInstance().build("/select/city")
                .withString("city_name", tv_city.text.toString())
                .withBoolean("self_only", true)
                .navigation(this, 1011)
        }
    }

    fun getFragment(): DesignListFragment = mFragment

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
            val cityName = data?.getStringExtra("city_name")
            val cityCode = data?.getStringExtra("city_code")
            Logger.logError("Alex", "cityName is $cityName && cityCode is $cityCode")
            // Returning here leaves both the label and the list unchanged when the picker gives no
            // usable name.
            if (cityName == null || cityName.isEmpty() || cityName == "null") {
                return
            }
            // "全国" (nationwide) means no area filter
            if (cityName == "全国") {
                mFragment.showLoading(null)
            } else {
                mFragment.showLoading(cityCode)
            }
            tv_city.text = cityName
        }
    }
}
