/*
 * Drives the personal-center screen. It reads the login flag from shared preferences and wires
 * click handlers for sign-in, cache clearing, cost accounting, settings, customer service and the
 * avatar. It fills the nickname and avatar from the view model's userCenter data. onResume rereads
 * the login flag, then either asks SelfViewModel for user-center data or resets the header to the
 * logged-out look. Actions that need a login go through measureScreen, which starts login via the
 * view model once the phone-state permission check passes.
 */
package com.valmetor.dec.ui.self

import android.Manifest
import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.base.image.ImageLoader2
import com.base.image.ImageParams
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.base.util.ToastUtils
import com.domain.model.MenuData
import com.valmetor.R
import com.valmetor.activity.CostAccountActivity
import com.valmetor.dec.ui.MainActivity
import com.valmetor.util.CacheUtil
import com.valmetor.util.PermissionChecker
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.fragment_self.*

class SelfFragment : IFragment<SelfViewModel>() {

    // Read from the user_info preferences in setupCallbacks and onResume; click handlers read this
    // field when clicked, so they see the value from the last resume.
    private var loggedIn: Boolean = false
    private var menuData: MenuData? = null
    private var badgeCount = 0
    private var orderCount = 0
    private var ordersNo: String? = ""

    override fun getLayoutId() = R.layout.fragment_self

    override fun getPageName() = "个人中心"

    override fun setupCallbacks() {
        super.setupCallbacks()
        // 获取登录状态
        loggedIn = SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)
        // Runs after loggedIn is read; the handlers capture the field rather than its value, so
        // later onResume refreshes still apply to them.
        loadOnVisible()
    }

    override fun loadData() {
    }

    private fun loadOnVisible() {
        // 签到
        tv_sign.setOnClickListener {
            MobclickAgent.onEvent(context, "self_sign")
            // Logged-in users get the sign dialog from the host; the cast means this fragment must
            // sit inside MainActivity.
            if (loggedIn) {
                (activity!! as MainActivity).showLabelDialog()
            } else {
                measureScreen()
            }
        }

        tv_clear_cache.setOnClickListener {
            MobclickAgent.onEvent(context, "self_clear")
            CacheUtil.clearCache(activity!!)
            ToastUtils.showToast(context, R.string.clear_success)
        }

        tv_count_money.setOnClickListener {
            MobclickAgent.onEvent(context, "self_count")
            val intent = Intent(activity, CostAccountActivity::class.java)
            startActivity(intent)
        }

        iv_setting.setOnClickListener(SettingClickListener)

        iv_service.setOnClickListener {
            MobclickAgent.onEvent(context, "self_service")
            val urlMeiQia = PreferenceUtils.getString2(context, PreferenceUtils.PreferenceKey.URL_MEI_QIA, "")
            // Skips an empty value and the literal text "null", so no page opens without a usable
            // address.
            if (!urlMeiQia.isNullOrEmpty() && urlMeiQia != "null") {
                WebRouter.openUrl(urlMeiQia)
            }
        }

        iv_header.setOnClickListener {
            MobclickAgent.onEvent(context, "self_header")
            if (loggedIn) {
                ARouter.getInstance().build("/user/profile").navigation()
            } else {
                measureScreen()
            }
        }

    }

    private fun measureScreen() {
        // The first lambda starts login once the permission is held. The third asks for the
        // permission with request code 1, which onRequestPermissionsResult matches.
        PermissionChecker.requestPermissions({ viewModel.loginAuth(1) }
                , arrayOf(Manifest.permission.READ_PHONE_STATE)
                , { requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1) })
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // Each field is written only when present, not empty and not the text "null", so a partial
        // response keeps the nickname and avatar already shown.
        viewModel.userCenter.observe(this, Observer { userCenterResponse ->
            userCenterResponse.userInfo?.name?.takeIf { it.isNotEmpty() && it != "null" }?.let {
                PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.USER_NICK_NAME, it)
                tv_nick.text = it
            }
            userCenterResponse.userInfo?.headImg?.takeIf { it.isNotEmpty() && it != "null" }?.let {
                // 缓存头像
                PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.USER_HEAD, it)
                val params = ImageParams(R.drawable.personal_center_default_avatar, R.drawable.personal_center_default_avatar, it, null, null, null)
                ImageLoader2.getLazyInstance().load(this@SelfFragment, iv_header, 0f, params)
            }
            menuData = userCenterResponse.menuData
            ordersNo = userCenterResponse.showSelectMaterialUrl
            orderCount = userCenterResponse.orderCount
            ordersNo = if (userCenterResponse.odersNo.isEmpty()) "" else userCenterResponse.odersNo
        })
    }

    override fun onResume() {
        super.onResume()

        loggedIn = SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)

        // Refreshes on every resume, so coming back from the login or profile pages updates the
        // header without a manual reload.
        if (loggedIn) {
            viewModel.requestUserCenter()
        } else {
            // Reset here because the observer only sets the header from a response and never
            // clears it.
            tv_nick.text = "未登录"
            iv_header.setImageResource(R.drawable.icon_self_header_default)
        }

    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Login starts for request code 1 whatever the grant results are.
        if (requestCode == 1) {
            viewModel.loginAuth(1)
        }
    }

    // A single object shared by all fragment instances; it holds no state and only routes to the
    // settings page.
    private object SettingClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            ARouter.getInstance().build("/setting/setting").navigation()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
