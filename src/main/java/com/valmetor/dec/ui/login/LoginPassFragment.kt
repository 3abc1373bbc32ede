/*
 * Runs a phone-and-password login screen. measureScreen wires the fields so the login button is
 * enabled only while both are non-empty, checks the input on click, builds a shared parameter map
 * through observeViewModel, and calls viewModel.passLogin. The base-class loading hooks then route
 * the user onward: home, the label screen, or simply closing the activity. The userLabel observer
 * picks between the label and home screens, and every posted login response triggers
 * uploadDeviceInfo. All view lookups go through findView's id cache, which onDestroyView empties.
 */
package com.valmetor.dec.ui.login

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.base.http.RemoteApi
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.base.widget.PhoneNumberWatcher
import com.domain.model.LoginResponse
import com.valmetor.R
import com.valmetor.common.AppEvents
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.util.AppUtils
import com.valmetor.util.CustomCommonUtil

import org.greenrobot.eventbus.EventBus

class LoginPassFragment : IFragment<LoginViewModel>() {
    /**
     * Read once, on first access, from the arguments newInstance sets; defaults to 1 when the key
     * is absent. The !! throws if the fragment was created without arguments. Only the value 0
     * leads to label or home routing in onLoadingShow; any other value just finishes the activity.
     */
    private val mLoginFromType: Int by lazy { arguments!!.getInt("login_from_type", 1) }
    companion object {
        fun newInstance(fromType: Int): LoginPassFragment {
            val fragment = LoginPassFragment()
            val args = Bundle()
            args.putInt("login_from_type", fromType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        // measureScreen needs the fragment's view to exist, because findView returns null without
        // one and the casts on its result would then throw.
        measureScreen()
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        viewModel.loginResponse.observe(this, object : Observer<LoginResponse> {
            override fun onChanged(t: LoginResponse?) {
                // Fires for each value posted to loginResponse, null included, so every login
                // attempt that posts a result uploads device info.
                viewModel.uploadDeviceInfo()
            }
        })
        viewModel.userLabel.observe(this, object : Observer<UserLabelBean> {
            override fun onChanged(item: UserLabelBean?) {
                // A null label sends the user to the label screen and closes this activity at
                // once. A non-null label stores select_label as true, so a later onLoadingShow
                // with from type 0 goes straight home instead of loading labels again.
                if (item == null) {
                    ARouter.getInstance().build("/label/label")
                        .withInt("label_from_type", 0)
                        .navigation()
                    activity?.finish()
                } else {
                    SharedPrefsUtil.putBoolean3(context!!, "opearte", "select_label", true)
                    ARouter.getInstance().build("/home/home").navigation(
                        activity,
                        object : NavigationCallback {
                            override fun onFound(postcard: Postcard) {}

                            override fun onLost(postcard: Postcard) {}

                            override fun onInterrupt(postcard: Postcard) {}

                            override fun onArrival(postcard: Postcard) {
                                // The activity finishes only once the home route has arrived; if
                                // the route is lost or interrupted, the login activity stays open.
                                activity?.finish()
                            }
                        }
                    )

                }
            }
        })

    }

    /**
     * Lazily captures the host activity's intent extras the first time it is read. If activity is
     * null at that moment, null is cached for the fragment's lifetime.
     */
    private val argumentBundle: Bundle? by lazy { activity?.intent?.extras }

    override fun onLoadingShow() {
        super.onLoadingShow()
        CustomCommonUtil.set_host(
            context,
            RemoteApi.HOST
        )
        // Replace the stored house count with the one from the login response
        if (argumentBundle != null) {
            // The house count is replaced only if the key already exists and a login response
            // has already been posted.
            if (argumentBundle!!.containsKey("housecount") && viewModel.loginResponse.value != null) {
                argumentBundle!!.remove("housecount")
                argumentBundle!!.putInt(
                    "housecount",
                    viewModel.loginResponse.value!!.houseCount
                )
            }
        }

        if (argumentBundle != null) {
            if (argumentBundle!!.containsKey("webcommenttype")) {
                val webcommenttype: Int = argumentBundle!!.getInt("webcommenttype")
                // RESULT_OK is set only for these three types; any other webcommenttype leaves the
                // activity result untouched.
                if (webcommenttype == 60 || webcommenttype == 61 || webcommenttype == 63) {
                    (activity)?.setResult(Activity.RESULT_OK)
                }
            }
        }
        // Posted on every call, before any routing decision is made.
        EventBus.getDefault().post(AppEvents.LogoutEvent())
        if (mLoginFromType == 0) {
            // When the flag has never been saved it reads as false, so a first login with from
            // type 0 loads labels. Their result arrives through the userLabel observer.
            if (SharedPrefsUtil.getBoolean3(
                    context!!,
                    "opearte",
                    "select_label",
                    false
                )
            ) {
                ARouter.getInstance().build("/home/home").navigation()
                activity?.finish()
            } else {
                viewModel.loadUserLabel()
            }
        } else
        activity?.finish()
    }

    override fun onLoadingHide() {
        super.onLoadingHide()
        // Routes home only when a login response has been posted. There is no navigation callback,
        // so the activity finishes immediately rather than on arrival.
        if (viewModel.loginResponse.value != null) {
            ARouter.getInstance().build("/home/home").navigation()
            activity?.finish()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_login_pass
    }

    override fun loadData() {

    }

    private fun measureScreen() {
        // Empty phone hides the delete icon and disables login. Otherwise the icon shows and login
        // is enabled only if the password is non-empty. For example, phone "12" with an empty
        // password leaves the button disabled.
        val etPhone = findView(R.id.et_phone) as AppCompatEditText
        etPhone.addTextChangedListener(
            PhoneNumberWatcher(
                etPhone
            ) { editable ->
                if (editable == null || editable.isEmpty()) {
                    (findView(R.id.iv_phone_delete) as AppCompatImageView).visibility =
                        View.INVISIBLE
                    (findView(R.id.bt_login) as AppCompatButton).isEnabled =
                        false
                } else {
                    (findView(R.id.iv_phone_delete) as AppCompatImageView).visibility =
                        View.VISIBLE
                    (findView(R.id.bt_login) as AppCompatButton).isEnabled =
                        !(findView(R.id.et_pass) as AppCompatEditText).text.isNullOrEmpty()
                }
            }
        )
        (findView(R.id.iv_phone_delete) as AppCompatImageView).setOnClickListener {
            (findView(R.id.et_phone) as AppCompatEditText).setText("")
            (findView(R.id.et_phone) as AppCompatEditText).requestFocus()
            (findView(R.id.et_phone) as AppCompatEditText).setSelection(0)
        }
        (findView(R.id.et_pass) as AppCompatEditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Mirrors the phone rule from the password side, so the button tracks both fields
                // whichever one was edited last.
                if (!s.isNullOrEmpty()) {
                    (findView(R.id.bt_login) as AppCompatButton).isEnabled =
                        !(findView(R.id.et_phone) as AppCompatEditText).text.isNullOrEmpty()
                } else {
                    (findView(R.id.bt_login) as AppCompatButton).isEnabled = false
                }
            }

        })
        (findView(R.id.bt_login) as AppCompatButton).setOnClickListener {
            // Every space is removed, not just the outer ones. For example, "12 34 56" becomes
            // "123456" before the format check runs.
            val phone =
                (findView(R.id.et_phone) as AppCompatEditText).text.toString().trim().replace(" ", "")
            // The checks run in order (empty phone, phone format, empty password), and the first
            // failure posts a toast and aborts the click.
            if (TextUtils.isEmpty(phone)) {
                viewModel.uiEvents().toastEvent().postValue(resources.getString(R.string.loginname_prompt))
                return@setOnClickListener
            }
            if (!CustomCommonUtil.isPhoneNumber(phone)) {
                viewModel.uiEvents().toastEvent().postValue(
                    resources.getString(
                        R.string.phoneformat_error
                    )
                )
                return@setOnClickListener
            }
            // Inner spaces are stripped from the password as well, so "a b" is sent as "ab".
            val password =
                (findView(R.id.et_pass) as AppCompatEditText).text.toString().trim().replace(" ", "")
            if (TextUtils.isEmpty(password)) {
                viewModel.uiEvents().toastEvent().postValue(
                    resources.getString(
                        R.string.password_prompt
                    )
                )
                return@setOnClickListener
            }
            // Must run before passLogin, because it creates requestParams, which the !! on the
            // next line relies on.
            observeViewModel()
            viewModel.passLogin(phone, password, requestParams!!)
        }
        (findView(R.id.tv_login_code) as AppCompatTextView).setOnClickListener {
            (activity!! as LoginActivity).showFragment(0)
        }
    }


    /**
     * Null until the first login click, then reused by every later click.
     */
    private var requestParams:HashMap<String,String>? = null

    // Builds the extra login parameters once; the appointment flag is refreshed on every call
    private fun observeViewModel() {
        // Because this block runs once, location, areaCode and applicationMarket keep the
        // preference values read at the first click. The defaults are "" for location, "101" for
        // the area code, and "space" when the channel metadata is empty or null.
        if (requestParams == null) {
            requestParams = HashMap()
            requestParams!!["deviceType"] = "1"
            val location = PreferenceUtils.getString2(
                context!!,
                PreferenceUtils.PreferenceKey.LOCATION_AREA,
                ""
            )
            requestParams!!["location"] = location
            val areaCode = PreferenceUtils.getString2(
                context, PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE,
                "101"
            )
            requestParams!!["areaCode"] = areaCode
            requestParams!!["applicationMarket"] =
                if (TextUtils.isEmpty(AppUtils.getMetaData(context!!, "UMENG_CHANNEL"))) "space" else AppUtils.getMetaData(
                    context!!,
                    "UMENG_CHANNEL"
                )!!
        }


        run {
            // "1" when IS_CONTACT_ME is true or unset, "0" only when it is stored as false.
            requestParams!!["appointmentFlag"] =
                if (PreferenceUtils.getBoolean2(
                        context!!,
                        PreferenceUtils.PreferenceKey.IS_CONTACT_ME, true
                    )
                ) "1" else "0"
        }
    }

    /**
     * Maps view ids to looked-up views; created on first findView call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getPageName(): String {
        return "密码登录"
    }

    /**
     * Returns the cached view or looks it up in the fragment's root and stores it. It returns null
     * when the fragment has no view. A null lookup result is stored, but because the cache check
     * treats null as a miss, it is searched again on the next call.
     */
    fun findView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache=HashMap()
        }
        var cacheView = viewCache!![viewId]
        if (cacheView == null) {
            val rootView = view ?: return null
            cacheView = rootView.findViewById(viewId)
            viewCache!![viewId] = cacheView
        }
        return cacheView
    }

    fun clearViewCache() {
        if (viewCache != null) viewCache!!.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops references to the destroyed hierarchy, so a recreated view is not served stale
        // views from the cache.
        clearViewCache()
    }

}
