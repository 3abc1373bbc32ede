/*
 * Runs a phone-plus-verification-code login screen. Listeners on et_phone, et_code and the buttons
 * send requests to the view model, and LiveData observers registered in onSetupCallbacks react to
 * the replies. A per-device request count, codeTimes, chooses between an SMS code with a 60-second
 * countdown and an image captcha loaded from a URL tied to the device. The flags wantSendCode and
 * isExist hold a code request that was made before the device count arrived, so it can be sent
 * once the count is known. After login, the loginResponse observer uploads device info, and
 * onLoadingShow and the userLabel observer choose the next screen from login_from_type and a saved
 * label flag.
 */
package com.valmetor.dec.ui.login

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.base.http.RemoteApi
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.base.widget.PhoneNumberWatcher
import com.domain.model.CodeResponse
import com.domain.model.LoginResponse
import com.valmetor.R
import com.valmetor.common.Events
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.util.AppUtils
import com.valmetor.util.CustomCommonUtil
import com.valmetor.util.DeviceIdUtil
import kotlinx.android.synthetic.main.fragment_login_code.*
import org.greenrobot.eventbus.EventBus

class LoginCodeFragment : IFragment<LoginViewModel>() {
    /**
     * Number of code requests reported for this device; dismissLoading shows the SMS code below 5
     * and the image captcha from 5 up.
     */
    private var codeTimes: Int = 0
    /**
     * Becomes true once deviceTimes has arrived, so requestLoginCode can request a token without
     * fetching the count again.
     */
    private var isExist: Boolean = false
    /**
     * Set when a send-code tap came before the count was known; dismissLoading sends that request
     * later and then clears the flag.
     */
    private var wantSendCode: Boolean = false
    /**
     * True while the image captcha is shown; the et_code watcher only submits a 4-character input
     * for checking when this is set.
     */
    private var showCode: Boolean = false
    /**
     * Created on the first login tap and reused after that; buildLoginParams recomputes only
     * appointmentFlag on each call.
     */
    private var loginParameter: HashMap<String, String>? = null
    /**
     * Read from the host activity's intent on first access; it is null when there is no activity
     * or no extras.
     */
    private val intentParameter: Bundle? by lazy { activity?.intent?.extras }
    private val mTimerCount by lazy {
        TimerCount(60 * 1000, 1000) // 倒计时1分, 单位1秒
    }
    /**
     * Used to debounce captcha checks; onDestroyView clears its pending posts.
     */
    private val handler = Handler()

    private val mLoginFromType by lazy {
        // This requires arguments set through newInstance. If the key is absent, it falls back
        // to 1.
        arguments!!.getInt("login_from_type", 1)
    }

    override fun getPageName(): String = "验证码登录"

    override fun getLayoutId(): Int = R.layout.fragment_login_code

    companion object {
        // type 决定登录成功后的跳转方式
        fun newInstance(type: Int): LoginCodeFragment {
            val loginCodeFragment = LoginCodeFragment()
            val arguments = Bundle()
            // This key must match the one mLoginFromType reads.
            arguments.putInt("login_from_type", type)
            loginCodeFragment.arguments = arguments
            return loginCodeFragment
        }
    }

    /**
     * Attaches the view listeners through observeViewModel after the base setup.
     */
    override fun setupCallbacks() {
        super.setupCallbacks()

        observeViewModel()
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()

        // Answers loadDeviceTimes: it stores the count, marks it as known and refreshes the code
        // mode, which may also send a pending request.
        viewModel.deviceTimes.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int) {
                codeTimes = t
                isExist = true
                dismissLoading()
            }
        })

        viewModel.message.observe(this, object : Observer<String> {
            override fun onChanged(smsToken: String?) {
                // Skips an empty or null token and the literal text "null"; in those cases no code
                // is requested.
                if (!smsToken.isNullOrEmpty() && smsToken != "null") {
                    // The token is followed by its own reverse and then Base64-encoded, so "abc"
                    // becomes the Base64 of "abccba".
                    val reverse = StringBuilder(smsToken).reverse().toString()
                    val resultToken = StringBuilder(smsToken)
                        .append(reverse)

                    viewModel.requestCode(
                        et_phone.text.toString().trim().replace(" ", ""),
                        CustomCommonUtil.getBase64(resultToken.toString())
                    )
                }

            }
        })

        // A count above 5 sends control to dismissLoading, which shows the captcha; otherwise the
        // countdown starts, so times 3 starts the 60-second timer.
        viewModel.codeResponse.observe(this, object : Observer<CodeResponse> {
            override fun onChanged(t: CodeResponse?) {
                if (t != null) {
                    codeTimes = t.times.toInt()
                    if (t.times.toInt() > 5) {
                        dismissLoading()
                    } else {
                        mTimerCount.start()
                    }
                }
            }
        })

        // Puts the code field back into SMS mode: it clears the input and any pending send and
        // hides the captcha image.
        viewModel.loginSuccess.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                if (t) {
                    showCode = false
                    wantSendCode = false
                    et_code.setText("")
                    et_code.setHint(R.string.verification_code)
                    tv_code.visibility = View.VISIBLE
                    iv_code.visibility = View.GONE
                }
            }
        })

        // Any login reply, including null, triggers the device info upload.
        viewModel.loginResponse.observe(this, object : Observer<LoginResponse?> {
            override fun onChanged(t: LoginResponse?) {
                viewModel.uploadDeviceInfo()
            }
        })

        viewModel.userLabel.observe(this, object : Observer<UserLabelBean?> {
            override fun onChanged(t: UserLabelBean?) {
                //如果是本地选好标签的则不再进行标签的选择了，直接进入首页了
                if (t == null) {
                    // Without a label the user goes to label selection with label_from_type 0, and
                    // this screen closes right away.
                    ARouter.getInstance().build("/label/label")
                        .withInt("label_from_type", 0)
                        .navigation()

                    activity?.finish()

                } else {
                    //操作成功，保存操作标记
                    SharedPrefsUtil.putBoolean3(
                        context!!,
                        "opearte",
                        "select_label",
                        true
                    )

                    // The activity finishes only in onArrival, so if the route is lost or
                    // interrupted the login screen stays open.
                    ARouter.getInstance().build("/home/home").navigation(activity, object : NavigationCallback {
                        override fun onFound(postcard: Postcard?) {
                        }

                        override fun onLost(postcard: Postcard?) {
                        }

                        override fun onArrival(postcard: Postcard?) {
                            activity?.finish()
                        }

                        override fun onInterrupt(postcard: Postcard?) {
                        }
                    })
                }
            }
        })
    }

    /**
     * Chooses the code mode from codeTimes: 4 gives the SMS button and sends any pending request,
     * while 5 or more loads the captcha image.
     */
    private fun dismissLoading() {
        //次数未达上限时显示短信验证码，否则显示图形验证码
        if (codeTimes < 5) {
            et_code.hint = "请输入4位短信验证码"
            showCode = false
            tv_code.visibility = View.VISIBLE
            iv_code.visibility = View.GONE
            if (wantSendCode) {
                wantSendCode = false
                requestLoginCode()
            }
        } else {
            et_code.hint = "请输入验证码"
            showCode = true
            // Both caches are skipped so every load fetches a new captcha image.
            Glide.with(this).load(initViewModel())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_code)
            iv_code.visibility = View.VISIBLE
            tv_code.visibility = View.GONE
        }
    }

    /**
     * Builds the captcha image URL with the device id as a query parameter; Glide loads it in both
     * captcha loads.
     */
    private fun initViewModel(): String {
        return RemoteApi.GET_CAPTCHA_IMAGE + "?deviceId=" + DeviceIdUtil.getDeviceId(context!!)
    }

    /**
     * Sends the typed captcha together with the device id to checkStatus.
     */
    private fun showLoading(vCode: String) {
        val map = mapOf(
            "captchaText" to vCode,
            "deviceId" to DeviceIdUtil.getDeviceId(context!!)
        )

        viewModel.checkStatus(map)
    }

    private fun requestLoginCode() {
        //请求验证码之前，先判断用户手机号合法性
        val phone = et_phone.text.toString().trim().replace(" ", "")
        if (TextUtils.isEmpty(phone)) {
            viewModel.uiEvents().toastEvent().postValue(resources.getString(R.string.loginname_prompt))
            return
        }
        if (CustomCommonUtil.isPhoneNumber(phone)) {
            // With the count known, a token is requested now; otherwise the request waits in
            // wantSendCode until the deviceTimes observer runs.
            if (isExist) {
                viewModel.fetchCommonValue()
            } else {
                wantSendCode = true
                viewModel.loadDeviceTimes()
            }
        } else {
            viewModel.uiEvents().toastEvent().postValue(resources.getString(R.string.phoneformat_error))
            return
        }
    }

    private fun observeViewModel() {
        //监听手机填写状态
        et_phone.addTextChangedListener(PhoneNumberWatcher(et_phone) { text ->
            if (text.isNullOrEmpty()) {
                iv_phone_delete.visibility = View.INVISIBLE
                bt_login.isEnabled = false
            } else {
                iv_phone_delete.visibility = View.VISIBLE
                bt_login.isEnabled = !et_code.text.isNullOrEmpty()
            }
        })

        iv_phone_delete.setOnClickListener {
            et_phone.setText("")
            et_phone.requestFocus()
            et_phone.setSelection(0)
        }

        et_code.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    bt_login.isEnabled = false
                } else {
                    bt_login.isEnabled = !et_phone.text.isNullOrEmpty()
                    // Debounce: each edit cancels the pending check and schedules a new one 500 ms
                    // later, so only the last edit in that window reaches checkStatus.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(Runnable {
                        if (showCode && s.length == 4) {
                            val vCode = et_code.text.toString().trim()
                            if (vCode.isNotEmpty()) {
                                showLoading(vCode)
                            }
                        }
                    }, 500)
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })

        //获取验证码
        tv_code.setOnClickListener {
            requestLoginCode()
        }

        // Tapping the image loads a new captcha.
        iv_code.setOnClickListener {
            Glide.with(this).load(initViewModel())
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(iv_code)
        }

        // Checks that the phone is present and valid and that a code is entered, then logs in with
        // the extra parameters.
        bt_login.setOnClickListener {
            //请求验证码登录
            val phone = et_phone.text.toString().trim().replace(" ", "")
            if (TextUtils.isEmpty(phone)) {
                viewModel.uiEvents().toastEvent().postValue(resources.getString(R.string.loginname_prompt))
                return@setOnClickListener
            }

            if (CustomCommonUtil.isPhoneNumber(phone)) {
                val code = et_code.text.toString().trim()
                if (TextUtils.isEmpty(code)) {
                    viewModel.uiEvents().toastEvent().postValue(resources.getString(R.string.verification_code_hint))
                    return@setOnClickListener
                }

                buildLoginParams()
                viewModel.loginWithCode(phone, code, loginParameter!!)
            } else {
                viewModel.uiEvents().toastEvent().postValue(resources.getString(R.string.phoneformat_error))
                return@setOnClickListener
            }
        }

        tv_login_pass.setOnClickListener {
            (activity!! as LoginActivity).showFragment(1)
        }
    }

    /**
     * Disables tv_code while the timer runs; onTick passes whole seconds, so the button shows text
     * such as "42s".
     */
    @SuppressLint("SetTextI18n")
    private fun updateCountdown(isFinish: Boolean, millisUntilFinished: Long) {
        tv_code.isEnabled = isFinish
        if (isFinish) {
            tv_code.text = "获取验证码"
        } else {
            tv_code.text = "${millisUntilFinished}s"
        }
    }

    /**
     * Fetches the device count on first load; its observer sets isExist.
     */
    override fun loadData() {
        viewModel.loadDeviceTimes()
    }

    /**
     * Saves the host, then swaps housecount for the count in the login reply, which must already
     * be non-null.
     */
    override fun onLoadingShow() {
        super.onLoadingShow()
        CustomCommonUtil.saveHost(context, RemoteApi.HOST)
        intentParameter?.let {
            if (it.containsKey("housecount")) {
                it.remove("housecount")
                intentParameter!!.putInt("housecount", viewModel.loginResponse.value!!.houseCount)
            }


            if (intentParameter!!.containsKey("webcommenttype")) {
                val commentType = intentParameter!!.getInt("webcommenttype")
                // Only comment types 60, 61 and 63 set RESULT_OK on the activity.
                if (commentType == 60 || commentType == 61 || commentType == 63) {
                    activity?.setResult(Activity.RESULT_OK)
                }
            }
        }

        EventBus.getDefault().post(Events.LogoutEvent())
        // Only type 0 goes to home or label selection; the label reply finishes the activity.
        if (mLoginFromType == 0) {
            val isSelectLabel = SharedPrefsUtil.getBoolean3(context!!, "opearte", "select_label", false)
            if (isSelectLabel) {
                ARouter.getInstance().build("/home/home").navigation()
                activity?.finish()
            } else {
                viewModel.loadUserLabel()
            }
        } else
        //默认直接返回
        activity?.finish()
    }

    /**
     * Always opens home and closes the activity.
     */
    override fun onLoadingHide() {
        super.onLoadingHide()
        ARouter.getInstance().build("/home/home").navigation()
        activity?.finish()
    }

    /**
     * The fixed fields are set once: deviceType "1", location, areaCode with "101" as default, and
     * applicationMarket from the UMENG_CHANNEL meta-data, or "space" when that is empty.
     */
    private fun buildLoginParams() {
        if (loginParameter == null) {
            loginParameter = HashMap()
            loginParameter!!["deviceType"] = "1"

            loginParameter!!["location"] = PreferenceUtils.getString2(
                context!!,
                PreferenceUtils.PreferenceKey.LOCATION_AREA, ""
            )
            loginParameter!!["areaCode"] = PreferenceUtils.getString2(
                context,
                PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, "101"
            )

            val umengChannel = if (TextUtils.isEmpty(AppUtils.getMetaData(context!!, "UMENG_CHANNEL"))) {
                "space"
            } else {
                AppUtils.getMetaData(context!!, "UMENG_CHANNEL")
            }

            loginParameter!!["applicationMarket"] = umengChannel
        }

        // Read on every call: appointmentFlag is "1" when IS_CONTACT_ME is true, which is also its
        // default, and "0" otherwise.
        val isContact = PreferenceUtils.getBoolean2(
            context!!,
            PreferenceUtils.PreferenceKey.IS_CONTACT_ME, true
        )
        if (isContact) {
            loginParameter!!["appointmentFlag"] = "1"
        } else {
            loginParameter!!["appointmentFlag"] = "0"
        }
    }

    override fun onDestroyView() {
        // Stopping the timer and the pending posts first keeps their callbacks from touching views
        // that are being torn down.
        mTimerCount.cancel()
        handler.removeCallbacksAndMessages(null)

        super.onDestroyView()
    }

    /**
     * Counts down 60 seconds with one tick per second and restores the send button when it ends.
     */
    inner class TimerCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            updateCountdown(true, 0L)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division turns milliseconds into whole seconds, so 59400 becomes 59.
            updateCountdown(false, millisUntilFinished / 1000)
        }
    }
}
