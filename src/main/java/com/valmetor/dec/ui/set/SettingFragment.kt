/*
 * Builds the settings screen within the base fragment's lifecycle. setupCallbacks shows or hides
 * the logout button and the password row according to a stored login flag, then wires each row to
 * navigation, cache clearing, the update check or logout. onResume measures the cache size and
 * stores it in both the cacheSize field and the tv_cache label. The clear-cache handler reads that
 * field to decide whether anything remains to clear. The login-gated rows read a flag from the
 * user_info preferences at click time, and logout clears that same store.
 */
package com.valmetor.dec.ui.set

import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.lifecycle.IViewModel
import com.base.frame.ui.IFragment
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.base.util.ToastUtils
import com.valmetor.R
import com.valmetor.activity.FeedBackActivity
import com.valmetor.activity.ModifyPasswordActivity
import com.valmetor.common.Events
import com.valmetor.update.UpdateManager
import com.valmetor.util.DataCleanManager
import com.valmetor.util.WebRouter
import org.greenrobot.eventbus.EventBus

class SettingFragment : IFragment<IViewModel>() {
    /**
     * The cache size text last shown in tv_cache. The clear-cache handler compares it by exact
     * string equality, so only the literal "0KB" counts as empty.
     */
    private var cacheSize = "0KB"

    /**
     * These listeners are stateless singleton objects, so one instance can be set on any number of
     * views. This one routes through ARouter to the privacy settings page.
     */
    object PrivacyPageListener : View.OnClickListener {
        override fun onClick(v: View?) {
             ARouter.getInstance().build("/privacy/privacyPage").navigation()
        }
    }

    object PrivacyMessageListener : View.OnClickListener {
        override fun onClick(v: View?) {
            WebRouter.openUrl("https://m.home-decor.example/wen/userService")
        }
    }

    object ServiceAgreementListener : View.OnClickListener {
        override fun onClick(v: View?) {
            // Opens the same address as PrivacyMessageListener through WebRouter.
            WebRouter.openUrl("https://m.home-decor.example/wen/userService")
        }
    }

    override fun getPageName(): String {
        return "设置"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        // The logout button, the password row and its divider line all follow the USER_HAS_LOGIN
        // flag, read once here. They stay hidden when the flag is absent.
        if (PreferenceUtils.getBoolean2(
                context,
                PreferenceUtils.PreferenceKey.USER_HAS_LOGIN,
                false
            )
        ) {
            requireView().findViewById<TextView>(R.id.set_exit_sign_btn).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_modify_pass).visibility = View.VISIBLE
            requireView().findViewById<View>(R.id.line_modify).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.set_exit_sign_btn).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_modify_pass).visibility = View.GONE
            requireView().findViewById<View>(R.id.line_modify).visibility = View.GONE
        }

        //修改密码
        requireView().findViewById<LinearLayout>(R.id.ll_modify_pass).setOnClickListener {
            // Login is checked again at click time from the hasLogin key in user_info. Without it,
            // the user goes to the login route with login_from_type 1 and login_type 0 instead of
            // the password screen.
            if (SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)) {
                val intent = Intent(activity, ModifyPasswordActivity::class.java)
                startActivity(intent)
            } else {
                ARouter.getInstance().build("/login/login")
                    .withInt("login_from_type", 1)
                    .withInt("login_type", 0).navigation()
            }
        }

        //隐私设置页
        requireView().findViewById<LinearLayout>(R.id.ll_privacy_set)
            .setOnClickListener(PrivacyPageListener)

        //隐私信息应用
        requireView().findViewById<LinearLayout>(R.id.ll_privacy_msg)
            .setOnClickListener(PrivacyMessageListener)

        //服务协议
        requireView().findViewById<LinearLayout>(R.id.ll_service)
            .setOnClickListener(ServiceAgreementListener)

        //清理缓存
        requireView().findViewById<LinearLayout>(R.id.ll_clear_cache).setOnClickListener {
            // Nothing is cleared when onResume last measured "0KB". Otherwise the cache is
            // cleared, and the label and field are set to "0KB" without measuring again, so a
            // second tap only shows the no-cache toast.
            if (cacheSize == "0KB") {
                ToastUtils.showToast(context, R.string.no_cache)
            } else {
                DataCleanManager.clearAllCache(activity)
                requireView().findViewById<AppCompatTextView>(R.id.tv_cache).text = "0KB"
                cacheSize = "0KB"
                ToastUtils.showToast(context, R.string.clear_success)
            }
        }

        //意见反馈
        requireView().findViewById<LinearLayout>(R.id.ll_feed).setOnClickListener {

            if (SharedPrefsUtil.getBoolean3(context!!, "user_info", "hasLogin", false)) {
                val intent = Intent(activity, FeedBackActivity::class.java)
                startActivity(intent)
            } else {
                ARouter.getInstance().build("/login/login")
                    .withInt("login_from_type", 1)
                    .withInt("login_type", 0).navigation()
            }
        }

        //检查版本更新
        requireView().findViewById<LinearLayout>(R.id.ll_check).setOnClickListener {
            // drop the cached instance so a fresh manager performs the check
            UpdateManager.instance = null
            val manager = UpdateManager.getInstance(context)
            // The hosting activity is passed as-is, and it is null if the fragment has been
            // detached.
            manager.checkUpdate(activity, 2)
        }

        //退出登录
        requireView().findViewById<TextView>(R.id.set_exit_sign_btn).setOnClickListener {
            // The user_info preferences are cleared before LogoutEvent is posted. The hosting
            // activity is then finished, which leaves the settings screen.
            PreferenceUtils.clearPreferences(context, "user_info")
            EventBus.getDefault().post(Events.LogoutEvent())
            activity?.finish()
        }
    }

    override fun loadData() {

    }

    override fun onResume() {
        super.onResume()
        // The size is measured again on every resume, so the label reflects cache written while
        // another screen was in front, for example after returning from feedback.
        cacheSize = DataCleanManager.getTotalCacheSize(activity)
        requireView().findViewById<AppCompatTextView>(R.id.tv_cache).text = cacheSize
    }
}
