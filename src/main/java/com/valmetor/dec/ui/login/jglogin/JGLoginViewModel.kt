/*
 * Drives one-key login through the JVerification SDK and then the app's own backend. loginAuth
 * opens the SDK auth page, and on SDK success the token is Base64-encoded and exchanged for a user
 * record. That record is saved to preferences before requestLogin posts device details. After that
 * post, auto-start logins go home or through checkUserLabel, while user-started ones only close
 * the auth page; the settings keep that page open, so each finishing branch dismisses it
 * explicitly.
 */
package com.valmetor.dec.ui.login.jglogin

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.lifecycle.MutableLiveData
import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.LoginSettings
import cn.jiguang.verifysdk.api.VerifyListener
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.lifecycle.IRefreshViewModel
import com.base.util.AppContext
import com.base.util.Logger
import com.base.util.NetworkUtils
import com.base.util.PreferenceUtils
import com.base.util.PreferenceUtils.PreferenceKey
import com.base.util.SharedPrefsUtil
import com.domain.model.CommonStatusResponse
import com.domain.model.LoginJGResponse
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.util.AppUtils
import com.valmetor.util.CustomCommonUtil
import com.valmetor.util.OneKeyLoginHelper
import java.util.HashMap

/**
 *   desc   : 登录ViewModel
 */
open class JGLoginViewModel(application: Application) : IRefreshViewModel(application) {
    private var messageLiveData: MutableLiveData<String> = MutableLiveData()
    private val loginResultLiveData = MutableLiveData<LoginJGResponse>()

    /**
     * Lazy so the singletons are only fetched when the first request is built; both getInstance
     * calls return objects shared across view models.
     */
    private val repository: JGLoginRepository by lazy {
        JGLoginRepository.getInstance(
            JGLoginNetWork.getInstance()
        )
    }

    /*
    * fromType : 0 来自自启动，非0 用户点击
    * */
    fun loginAuth(fromType: Int) {
        //检测是否可以进行一键登录/号码验证
        val result = OneKeyLoginHelper.ensureLoginOrVerify(getApplication(), fromType)
        // Stops before any UI change when OneKeyLoginHelper reports that one-key login or
        // verification cannot proceed.
        if (!result) {
            return
        }

        // Only user-started logins (non-zero fromType) show the progress dialog, and onResult
        // dismisses it under the same test.
        if (fromType != 0) {
            uiEvents().showProgressEvent().value = "请稍等..."
        }
        OneKeyLoginHelper.configureLoginAuthUi(getApplication())

        val loginSettings = LoginSettings()
        // With auto-finish off the auth page stays up after the result, which is why later
        // branches call dismissLoginAuthActivity themselves.
        loginSettings.isAutoFinish = false

        /**设置登录超时（单位毫秒）*/
        loginSettings.timeout = 15000

        loginSettings.authPageEventListener = object : AuthPageEventListener() {
            override fun onEvent(code: Int, msg: String?) {
                // Inside the object expression javaClass is the anonymous listener's class, so the
                // log tag is that class's simple name, not the view model's.
                val simpleName = javaClass.simpleName
                Logger.logDebug(
                    simpleName,
                    "===> onEvent code:$code msg:$msg"
                )
            }
        }

        JVerificationInterface.loginAuth(getApplication(), loginSettings, object : VerifyListener {
            override fun onResult(code: Int, content: String?, operator: String?) {
                if (fromType != 0) {
                    uiEvents().dismissProgressEvent().call()
                }
                // Only result code 6000 continues to backend login; every other code opens the
                // /login/login route with both extras set to 0.
                if (code != 6000) {
                    ARouter.getInstance()
                        .build("/login/login")
                        .withInt("login_from_type", 0)
                        .withInt("login_type", 0)
                        .navigation()
                } else {
                    var paramsMap = HashMap<String, String>()
                    // The SDK content string is Base64-encoded by CustomCommonUtil before being
                    // sent as the login token.
                    val encoded = CustomCommonUtil.getBase64(content)
                    paramsMap["jiGuangLoginToken"] = encoded
                    //todo 城市码
                    var cityCode = PreferenceUtils.getString2(
                        getApplication(),
                        PreferenceKey.SELECTED_CITY_CODE,
                        "101"
                    )
                    // The area code is the stored selected city code, or the fixed default when
                    // none has been saved.
                    paramsMap["areaCode"] = cityCode
                    var channel = AppUtils.getMetaData(getApplication(), "UMENG_CHANNEL")
                    paramsMap["applicationMarket"] = channel

                    // Runs without the loading dialog; a failed backend login only dismisses the
                    // auth page, with no navigation.
                    request<LoginJGResponse>(
                        block = {
                            repository.loginJG(
                                paramsMap
                            )
                        },
                        {
                            // it.result is asserted non-null here and in saveLoginInfo, so a
                            // success response without a result throws.
                            PreferenceUtils.putString2(
                                getApplication(),
                                PreferenceKey.USER_LOGINNAME,
                                it.result!!.mobile
                            )
                            saveLoginInfo(it)
                            // Device details are posted only after the credentials are stored,
                            // because requestLogin reads USER_ID back from preferences.
                            requestLogin(fromType)
                            Log.i("jiguang-res", "acmedeco-login---->")
                        },
                        onError = {
                            JVerificationInterface.dismissLoginAuthActivity()
                        },
                        showLoading = false
                    )


                }
                Log.i(
                    "jiguang-res",
                    "code：$code \n operator：$operator"
                )

            }

        })
    }


    /**
     * Persists token, user id, creation time, mobile and area code, then marks the user as logged
     * in; id and creation time are stored as their toString text.
     */
    private fun saveLoginInfo(loginResponse: LoginJGResponse) {
        //保存token
        PreferenceUtils.putString2(
            getApplication(),
            PreferenceKey.USER_TOKEN,
            loginResponse.token
        )
        PreferenceUtils.putString2(
            getApplication(),
            PreferenceKey.USER_ID,
            loginResponse.result!!.id.toString()
        )

        PreferenceUtils.putString2(
            getApplication(),
            PreferenceKey.USER_CREATETIME,
            loginResponse.result!!.createTime.toString()
        )

        PreferenceUtils.putString2(
            getApplication(),
            PreferenceKey.USER_MOBILE,
            loginResponse.result!!.mobile
        )

        PreferenceUtils.putString2(
            getApplication(),
            PreferenceKey.USER_AREACODE,
            loginResponse.result!!.areaCode
        )

        // 保存用户信息
        PreferenceUtils.putBoolean2(
            getApplication(),
            PreferenceKey.USER_HAS_LOGIN, true
        )
        PreferenceUtils.putString2(
            getApplication(),
            PreferenceKey.LOG_OFF_DATE, CustomCommonUtil.getLogOffDate()
        )

    }


    // * fromType : 0 来自自启动，非0 用户点击
    private fun requestLogin(fromType: Int) {
        var params = HashMap<String, String>()
        //applicationVersion 应用版本，deviceType 固定传2，deviceModel 手机型号，systemVersion 系统版本，networkMode网络状态
        params["applicationVersion"] = CustomCommonUtil.getAppVersion(AppContext.getContext())
        params["deviceType"] = "2"
        params["deviceModel"] = Build.MODEL
        val networkType = NetworkUtils.getNetworkType(AppContext.getContext())
        // NetworkUtils types 0 and 1 both map to "wifi"; any other value, for example 2, is
        // reported as cellular data.
        val networkTypeTxt = if (networkType == 0 || networkType == 1) "wifi" else "蜂窝数据"
        params["systemVersion"] = android.os.Build.VERSION.RELEASE
        params["networkMode"] = networkTypeTxt
        params["userId"] =
            PreferenceUtils.getString2(AppContext.getContext(), PreferenceKey.USER_ID, "")
        // The success and error handlers do nothing, so all follow-up navigation lives in
        // onFinally.
        request<CommonStatusResponse>(
            block = { repository.postCommonStatus(params) },
            {},
            onFinally = {
                if (fromType == 0) {
                    //来自自启动的登陆接口
                    if (SharedPrefsUtil.getBoolean3(
                            getApplication(),
                            "opearte",
                            "select_label",
                            false
                        )
                    ) {
                        // An auto-start login whose labels were chosen before skips the label
                        // check and goes straight home.
                        ARouter.getInstance().build("/home/home").navigation()
                        JVerificationInterface.dismissLoginAuthActivity()
                    } else {
                        checkUserLabel(fromType)
                    }
                } else {
                    //来自登录授权页面的登陆接口
                    JVerificationInterface.dismissLoginAuthActivity()
                }
            },
            onError = {
            },
            msg = "登录中..."
        )

    }

    /**
     * Fetches the user's labels: a null result opens the label picker, otherwise select_label is
     * recorded so later auto-start logins go directly home; a failed request also goes home.
     */
    private fun checkUserLabel(fromType: Int) {
        requestData<UserLabelBean>({ repository.getLabels() }, {
            if (it == null) {
                //跳到标签选择页
                ARouter.getInstance()
                    .build("/label/label")
                    .withInt("label_from_type", 0)
                    .navigation()
            } else {
                //保存标签
                SharedPrefsUtil.putBoolean3(
                    getApplication(),
                    "opearte",
                    "select_label",
                    true
                )
                //跳到主页
                ARouter.getInstance().build("/home/home").navigation()
            }

            // Runs after either branch, so the auth page is closed once the next screen has been
            // requested.
            JVerificationInterface.dismissLoginAuthActivity()

        }, {//跳到主页
            ARouter.getInstance().build("/home/home").navigation()
            JVerificationInterface.dismissLoginAuthActivity()
        }, showLoading = false)

    }

}
