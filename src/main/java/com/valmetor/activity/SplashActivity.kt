/*
 * Runs the launch sequence: prepares preferences, shows the privacy dialog until it has been
 * accepted once, then checks phone-state and storage permissions before analytics setup and
 * routing. The steps chain through callbacks: acceptance leads to checkPermissions, a full grant
 * leads to initAnalytics and checkFirstLogin, which either navigates home or starts a phone-state
 * request ending in loginAuth. A denied or empty result for the first request stores a flag and
 * exits the app.
 */
package com.valmetor.activity

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.base.util.ActivityStack
import com.base.util.PreferenceUtils
import com.base.util.PreferenceUtils.PreferenceKey
import com.base.util.SharedPrefsUtil
import com.base.util.StatusBarUtil
import com.valmetor.R
import com.valmetor.application.IKJApp
import com.valmetor.base.KActivity
import com.valmetor.dec.ui.login.jglogin.JGLoginViewModel
import com.valmetor.dialog.DialogFactory
import com.valmetor.util.PermissionChecker
import com.valmetor.util.WebRouter
import com.valmetor.widget.PrivacyDialog
import com.umeng.analytics.MobclickAgent

/**
 * Description：启动页
 */
class SplashActivity : KActivity() {
    /**
     * Kept so the accept callback and onDestroy dismiss the same dialog instance.
     */
    private var privacyDialog: PrivacyDialog? = null
    /**
     * Set in initViews before any path that uses it, which is why later calls dereference it with
     * !!.
     */
    private var loginViewModel: JGLoginViewModel? = null

    /**
     * Handed to the privacy dialog: one opens the user agreement page, the other exits the app on
     * rejection.
     */
    companion object {
        /**
         * 跳转用户协议
         */
        private val OpenUserServiceAction: () -> Unit = { WebRouter.openUrl("https://m.home-decor.example/wen/userService") }

        private val PrivacyRejectAction: () -> Unit = {
            ActivityStack.exitApp()
        }
    }

    override fun initData() {
    }

    override fun initViews() {
        ActivityStack.addFinishingActivity(this)
        loginViewModel = JGLoginViewModel(application)
        

        // 设置状态栏透明
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setLightStatusBar(this, true)
        setContentView(R.layout.splash)
        IKJApp.getInstance().initDefaultPreferences()
        IKJApp.getInstance().initStatisticsPreferences()
        IKJApp.getInstance().enableStrictMode()
        // Written true on every launch, whatever its earlier value.
        PreferenceUtils.putBoolean2(this, PreferenceKey.HOME_DIALOG, true)

        
        // 先显示隐私弹窗，弹窗关闭后再进行权限申请
        showPrivacyDialog()
    }

//    privacy dialog
    private fun showPrivacyDialog() {
        // 是否弹出隐私弹窗
        val showPrivacy = PreferenceUtils.getBoolean2(this, PreferenceKey.PRIVACY_DIALOG, true);
        // Defaults to true, so the dialog appears on first launch and on each launch until
        // acceptance stores false.
        if (showPrivacy) {
//            首先进行用户协议弹窗
            privacyDialog = DialogFactory.showPrivacyDialog(this, OpenUserServiceAction, PrivacyRejectAction) {
                if (privacyDialog?.isShowing == true) {
                    privacyDialog?.dismiss()
                    // Cleared only after acceptance; rejecting exits without storing, so the
                    // dialog returns next launch.
                    PreferenceUtils.putBoolean2(this, PreferenceKey.PRIVACY_DIALOG, false)
                    // 隐私弹窗关闭后再进行权限申请
                    checkPermissions()
                }
            }
        } else {
            // 如果已经同意过隐私政策，直接进行权限申请
            checkPermissions()
        }
    }
    
    /**
     * Initialized when the activity is constructed, so it is ready before initViews reaches
     * checkPermissions.
     */
    private val requiredPermissions = arrayOf(
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
    
    private fun checkPermissions() {
        // Below API 23 permissions are granted at install, so the runtime request is skipped and
        // analytics start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.anyPermissionDenied(requiredPermissions)) {
                // Code 101 routes the result to the all-or-exit branch of
                // onRequestPermissionsResult.
                requestPermissions(requiredPermissions, 101)
            } else {
                initAnalytics()
            }
        } else {
            initAnalytics()
        }
    }

    private fun initAnalytics() {
        MobclickAgent.setDebugMode(false)
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)
        checkFirstLogin()
    }

    /**
     * Logged-in users go straight home; otherwise the first_login flag in user_info chooses
     * between a one-time phone-state request and home.
     */
    private fun checkFirstLogin() {
        // 判断用户是否登录
        if (PreferenceUtils.getBoolean2(appContext, PreferenceKey.USER_HAS_LOGIN, false)) {
            navigateToHome()
        } else {
            // 判断是否是第一次安装 第一次安装申请一次手机信息权限
            val isFirstLogin = SharedPrefsUtil.getBoolean3(appContext, "user_info", "first_login", true)
            if (isFirstLogin) {
                // 首次安装应用，申请手机状态权限
                requestPhoneStatePermission()
                // Cleared right after the request starts, so later launches go home even if the
                // user denied it.
                SharedPrefsUtil.putBoolean3(appContext, "user_info", "first_login", false)
            } else {
                // 非首次安装，直接跳转到首页
                navigateToHome()
            }
        }
    }
    
    /**
     * 申请手机状态权限
     */
    private fun requestPhoneStatePermission() {
        // The first lambda calls loginAuth(0); the trailing one asks the system with code 102,
        // whose result also ends in loginAuth(0) whether granted or not.
        PermissionChecker.requestPermissions({
            // 权限获取成功，调用登录
            loginViewModel!!.loginAuth(0)
        }, arrayOf(Manifest.permission.READ_PHONE_STATE)) {
            // 直接向系统申请手机状态权限
             requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 102)
        }
    }
    
    /**
     * 跳转到首页
     */
    private fun navigateToHome() {
        ARouter.getInstance().build("/home/home").navigation(this,
            object : NavigationCallback {
                override fun onFound(postcard: Postcard?) {
                }

                // Finishing only on arrival keeps the splash screen up if the route is lost or
                // interrupted.
                override fun onArrival(postcard: Postcard?) {
                    finish()
                }

                override fun onLost(postcard: Postcard?) {
                }

                override fun onInterrupt(postcard: Postcard?) {
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 101) {
            if (grantResults.isNotEmpty()) {
                // Every entry must be granted; for [GRANTED, DENIED, GRANTED] none finds a denial,
                // so the result is false and the app exits.
                val allGranted = grantResults.none { it == PackageManager.PERMISSION_DENIED }
                if (allGranted) {
                     initAnalytics()
                } else {
                     PreferenceUtils.putBoolean2(appContext, PreferenceKey.AM_JUDGE, true)
                     ActivityStack.exitApp()
                }
            } else {
                 // An empty result array, which the platform delivers when the request is
                 // cancelled, is handled like a denial.
                 PreferenceUtils.putBoolean2(appContext, PreferenceKey.AM_JUDGE, true)
                 ActivityStack.exitApp()
            }
        } else if (requestCode == 102) {
             loginViewModel!!.loginAuth(0)
        }
    }

    override fun onDestroy() {
        // Dismisses a privacy dialog still on screen so its window does not outlive the activity.
        if (privacyDialog?.isShowing == true) {
            privacyDialog?.dismiss()
        }
        super.onDestroy()
    }

    override fun getPageName(): String {
        return "启动页"
    }
}
