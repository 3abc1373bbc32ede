/*
 * Holds the login screen's state and turns user actions into repository requests. Their results
 * land in LiveData fields or in the toast and loading events from uiEvents. The repository comes
 * lazily from the LoginRepository and LoginNetwork singletons. Login data is saved only when a
 * response's status equals the string "200". saveLoginInfo then writes the user fields to
 * preferences before it publishes loginResponse. uploadDeviceInfo reads the user id stored by that
 * step, so before any login it sends an empty user id.
 */
package com.valmetor.dec.ui.login

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.base.frame.lifecycle.IViewModel
import com.base.util.AppContext
import com.base.util.NetworkUtils
import com.base.util.PreferenceUtils
import com.domain.model.CodeResponse
import com.domain.model.LoginResponse
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.util.CustomCommonUtil
import com.valmetor.util.DeviceIdUtil

class LoginViewModel(application: Application) : IViewModel(application) {
    private val repository: LoginRepository by lazy { LoginRepository.getInstance(LoginNetwork.getInstance()) }


    /**
     * 验证码发送次数
     */
    val deviceTimes = MutableLiveData<Int>()

    /**
     * 短信验证码Token
     */
    val message = MutableLiveData<String>()
    val codeResponse = MutableLiveData<CodeResponse>()

    val loginResponse = MutableLiveData<LoginResponse>()
    val loginSuccess = MutableLiveData<Boolean>()
    val userLabel = MutableLiveData<UserLabelBean>()
    private var token = MutableLiveData<String>()

    /**
     * 用户特征向量
     */
    fun loadUserLabel() {
        // The third callback sets the loading state to false, while uploadDeviceInfo sets it to
        // true when it finishes.
        requestData({ repository.loadUserLabel() }, {
            userLabel.value = it
        }, { uiEvents().loadingStateEvent().value = false }, showLoading = false)
    }

    fun loadDeviceTimes() {
        request({ repository.loadDeviceTimes(DeviceIdUtil.getDeviceId(getApplication())) }, {
            deviceTimes.value = it.deviceTimes
        }, showLoading = false)
    }

    fun fetchCommonValue() {
        request({ repository.loadCommonValue(DeviceIdUtil.getDeviceId(getApplication())) }, {
            message.value = it.value
        })
    }

    fun requestCode(phone: String, token: String) {
        // The token put in the map is the parameter, which shadows the private token field.
        val codeParams: HashMap<String, String> = HashMap()
        codeParams["mobile"] = phone
        codeParams["type"] = "2"
        codeParams["deviceId"] = DeviceIdUtil.getDeviceId(getApplication())
        codeParams["token"] = token
        request({ repository.requestCode(codeParams) }, {
            if (it.status == "200") {
                codeResponse.value = it
            } else {
                // On any status other than "200", the server message is toasted and codeResponse
                // is reset to null, so observers can tell the request failed.
                uiEvents().toastEvent().value = it.msg
                codeResponse.value = null
            }
        })
    }

    fun checkStatus(params: Map<String, String>) {
        request({ repository.checkNormalStatus(params) }, {
            if (it.status == "200") {
                loginSuccess.value = true
            } else {
                loginSuccess.value = false
                uiEvents().toastEvent().value = it.msg
            }
        })
    }

    /**
     * Writes userName and fetchCode into the caller's map in place, so the map passed in keeps
     * these keys after the call.
     */
    fun loginWithCode(phone: String, code: String, params: HashMap<String, String>) {
        params["userName"] = phone
        params["fetchCode"] = code
        request({ repository.login(params) }, {
            if (it.status == "200") {
                PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_LOGINNAME, phone)
                saveLoginInfo(it)
            } else {
                uiEvents().toastEvent().value = it.msg + ""
            }
        }, msg = "登录中...")
    }

    /**
     * 密码登录
     */
    fun passLogin(phone: String, pass: String, params: HashMap<String, String>) {
        params["userName"] = phone
        params["userPass"] = pass
        // Unlike loginWithCode, this goes through the suspend login endpoint via launchRequest
        // rather than through a Call.
        launchRequest({ repository.loginSuspend(params) }, {
            if (it.status == "200") {
                PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_LOGINNAME, phone)
                saveLoginInfo(it)
            } else {
                uiEvents().toastEvent().value = it.msg + ""
            }
        }, msg = "登录中...")
    }

    /**
     * 上传设备信息
     */
    fun uploadDeviceInfo() {
        var params = HashMap<String, String>()
        params["applicationVersion"] = CustomCommonUtil.getVersionName(AppContext.getContext())
        params["deviceType"] = "2"
        params["deviceModel"] = android.os.Build.MODEL
        var networkType = NetworkUtils.getNetworkType(AppContext.getContext())
        // Any type other than 0 or 1 is reported with the cellular label; for example, 0 gives
        // "wifi" and 4 gives the cellular label.
        var netType = if (networkType != 0 && networkType != 1) "蜂窝数据" else "wifi"
        params["systemVersion"] = android.os.Build.VERSION.RELEASE
        params["networkMode"] = netType
        // Falls back to an empty string when saveLoginInfo has not yet stored a user id.
        params["userId"] = PreferenceUtils.getString2(AppContext.getContext(), PreferenceUtils.PreferenceKey.USER_ID, "")
        request({ repository.uploadDeviceInfo(params) }, {}, onFinally = { uiEvents().loadingStateEvent().value = true }, msg = "登录中...")
    }

    /**
     * 登录信息
     */
    private fun saveLoginInfo(response: LoginResponse) {
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_LOGINUSERNAME, response.userName)
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_TOKEN, response.token)
        // Expects a non-null result; the user name and token above are already written by the time
        // result is dereferenced.
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_ID, response.result!!.id.toString())
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_CREATETIME, response.result!!.createTime.toString())
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_MOBILE, response.result!!.mobile)
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.USER_AREACODE, response.result!!.areaCode)
        PreferenceUtils.putBoolean2(getApplication(), PreferenceUtils.PreferenceKey.USER_HAS_LOGIN, true)
        PreferenceUtils.putString2(getApplication(), PreferenceUtils.PreferenceKey.LOG_OFF_DATE, CustomCommonUtil.getCurrentDate())
        // Published last, so observers reacting to it find the preferences already written,
        // including USER_HAS_LOGIN set to true.
        loginResponse.value = response
    }

}
