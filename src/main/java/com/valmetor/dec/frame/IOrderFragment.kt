/*
 * Base fragment that runs the order and booking pop-ups for screens whose view model is an
 * OrderViewModel. Each show method builds its dialog through DialogFactory. It wires in callbacks
 * that check the input and submit through decOrder. City callbacks either load the city list or
 * open the shared city picker, which writes the chosen code into cityCode and the name into
 * whichever dialog inBookingMode selects. City lists arrive through onSetupCallbacks, and while
 * resumed a background thread feeds a cycling price level to the order dialog through the handler.
 */
package com.valmetor.dec.frame

import android.os.Handler
import androidx.lifecycle.Observer
import com.base.frame.lifecycle.IViewModel
import com.base.frame.ui.IFragment
import com.base.util.PhoneUtils
import com.base.util.PreferenceUtils
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.business.OrderViewModel
import com.valmetor.dec.domain.model.CityBean
import com.valmetor.dec.domain.model.CityListBean
import com.valmetor.dec.widget.GetDesignDialog
import com.valmetor.dec.widget.PriceDialog
import com.valmetor.dialog.DialogFactory
import com.valmetor.widget.CityPickerDialog
import com.valmetor.widget.LoginPhoneDialog
import com.umeng.analytics.MobclickAgent

abstract class IOrderFragment<VM : IViewModel> : IFragment<VM>() {

    var orderDialog: PriceDialog? = null
        private set
    private var cityPicker: CityPickerDialog? = null
    var bookingDialog: GetDesignDialog? = null
    private var designerDialog: LoginPhoneDialog? = null
    private var designerKey: List<String>? = null
    /**
     * True while the booking dialog is the active one; the city picker and updateCities use it to
     * choose which dialog gets the selected city.
     */
    private var inBookingMode = false

    /**
     * Selected city code; "-1" means none chosen yet, and both confirm handlers reject it.
     */
    private var cityCode = "-1"
    private val cityList = ArrayList<CityBean>()
    /**
     * Written by onResume and onStop and read by the price thread, so it is volatile; the loop
     * exits at its first check after this turns false.
     */
    @Volatile
    private var resumed = false
    private var priceThread: Thread? = null
    private var counter = 0


    /**
     * Each viewModel cast here and below assumes the subclass's view model is an OrderViewModel;
     * any other type throws ClassCastException.
     */
    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        (viewModel as OrderViewModel).getCityList().observe(this, Observer<CityListBean> {
            // 城市列表
            updateCities(it.areaList)
        })
        (viewModel as OrderViewModel).getSubmitting().observe(this, Observer {
            // 预约提交成功
            if (it) {
                viewModel.uiEvents().toastEvent().postValue("预约成功")
            }
        })
    }

    /**
     * 预约这样框
     */
    fun showOrderDialog(eventName: String) {
        // The order dialog is built once and kept; later calls only show it again if hidden, so
        // the same callbacks stay attached.
        if (null == orderDialog) {
            orderDialog = DialogFactory.showPriceDialog(activity!!, {
                //确定回调
                if (cityCode == "-1") {
                    viewModel.uiEvents().toastEvent().postValue("请选择所在城市")
                } else {
                    val area: String? = orderDialog!!.getArea();
                    val nickname: String? = orderDialog!!.getNickname()
                    val phone: String? = orderDialog!!.getPhone()
                    // Area, nickname and phone are checked in that order after the city, and only
                    // the first failure is reported; the analytics event fires only once all pass.
                    if (area.isNullOrEmpty()) {
                        viewModel.uiEvents().toastEvent().postValue("请输入房屋面积")
                    } else if (nickname.isNullOrEmpty()) {
                        viewModel.uiEvents().toastEvent().postValue("请输入您的昵称")
                    } else if (!PhoneUtils.isMobileNumber(phone)) {
                        viewModel.uiEvents().toastEvent().postValue("请输入正确的手机号码")
                    } else {
                        MobclickAgent.onEvent(context, eventName);
                        (viewModel as OrderViewModel).decOrder(cityCode, phone!!, nickname, area)
                        orderDialog!!.dismiss()
                    }
                }
            }, {
                //取消回调
                orderDialog!!.dismiss()
            }, {
                //城市回调
                if (cityList.isEmpty()) {
                    (viewModel as OrderViewModel).loadCityList()
                } else {
                    showCityPicker()
                }
            })
        } else if (!orderDialog!!.isShowing) {
            orderDialog!!.show()
        }
    }

    /**
     * 设计师详情弹窗
     */
    fun showDesignerDialog(
        activityCode: String,
        designerName: String,
        designerHeader: String,
        designerCityCode: String
    ) {
        val key = listOf(activityCode, designerName, designerHeader, designerCityCode)
        // Lists compare element by element, so any change in activity, name, header or city code
        // drops the old dialog and builds a new one, while the same four values just reshow it.
        if (key != designerKey) {
            designerDialog?.dismiss()
            designerDialog = null
            designerKey = key
        }
        if (null == designerDialog) {
            // When the login flag is set, the stored mobile number is passed so the dialog can
            // start with it; otherwise null.
            val phone = if (SharedPrefsUtil.getBoolean3(
                    context!!,
                    "user_info",
                    "hasLogin",
                    false
                )
            ) {
                PreferenceUtils.getString2(
                    context,
                    PreferenceUtils.PreferenceKey.USER_MOBILE, ""
                )
            } else {
                null
            }
            designerDialog = DialogFactory.showDesignerInfoDialog(activity!!,
                designerName, designerHeader, phone,
                {},
                {
                    // The masked number doubles as the nickname and the area is empty, so this
                    // path needs only a valid phone and the designer's own city code.
                    if (!PhoneUtils.isMobileNumber(it)) {
                        viewModel.uiEvents().toastEvent().postValue("请输入正确的手机号码")
                    } else {
                        (viewModel as OrderViewModel).decOrder(
                            designerCityCode,
                            it!!,
                            maskPhone(it),
                            "",
                            activityCode
                        )
                    }
                })
        } else {
            if (!designerDialog!!.isShowing) designerDialog!!.show()
        }
    }


    /**
     * 预约预算弹窗
     */
    fun showUnifyDialog(location: Int, activityCode: String? = null) {
        inBookingMode = true
        val phone = if (SharedPrefsUtil.getBoolean3(
                context!!,
                "user_info",
                "hasLogin",
                false
            )
        ) {
            PreferenceUtils.getString2(
                context,
                PreferenceUtils.PreferenceKey.USER_MOBILE, ""
            )
        } else {
            null
        }

        // Unlike the order dialog, a new booking dialog is created on every call, and cancel or a
        // successful confirm clears both the reference and inBookingMode.
        bookingDialog = DialogFactory.showGetDesignDialog(activity!!, location, phone, {
            //城市回调
            if (cityList.isEmpty()) {
                (viewModel as OrderViewModel).loadCityList()
            } else {
                showCityPicker()
            }
        }, {
            //取消回调
            bookingDialog!!.dismiss()
            bookingDialog = null
            inBookingMode = false
        }, { phone ->
            //确定回调
            showLoading(bookingDialog!!.getTipText())
            // The city code is first read back from the dialog's tip text, where the city picker
            // stored it, so a code chosen in this dialog is the one checked here ("" when none).
            if (cityCode.isEmpty() || cityCode == "-1") {
                viewModel.uiEvents().toastEvent().postValue("请选择所在城市")
            } else if (!PhoneUtils.isMobileNumber(phone)) {
                viewModel.uiEvents().toastEvent().postValue("请输入正确的手机号码")
            } else {
                (viewModel as OrderViewModel).decOrder(
                    cityCode,
                    phone!!,
                    maskPhone(phone),
                    "",
                    activityCode
                )
                bookingDialog!!.dismiss()
                bookingDialog = null
                inBookingMode = false
            }
        })
    }

    private fun showCityPicker() {
        if (null == cityPicker) {
            // The picker is created once around cityList itself, so later refills from
            // updateCities reach it without rebuilding.
            cityPicker = DialogFactory.showCityPickely(activity!!, cityList) {
                //城市回调
                showLoading(it.code)
                // In booking mode the code is also stored as the booking dialog's tip text, which
                // its confirm handler copies back into cityCode.
                if (inBookingMode) {
                    bookingDialog?.setLocationText(it.name)
                    bookingDialog?.setTipText(this.cityCode)
                } else {
                    orderDialog!!.setCity(it.name)
                }
            }
        } else {
            cityPicker?.show()
        }
    }

    private fun updateCities(list: List<CityBean>) {
        // An empty result is ignored, keeping any earlier list. A non-empty one replaces it and
        // opens the picker only if the dialog for the current mode is still showing, which
        // finishes a city tap made before the list had loaded.
        if (list.isNotEmpty()) {
            cityList.clear()
            cityList.addAll(list)
            if (inBookingMode) {
                if (bookingDialog != null && bookingDialog!!.isShowing) {
                    showCityPicker()
                }
            } else {
                if (orderDialog != null && orderDialog!!.isShowing) {
                    showCityPicker()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        resumed = true
        // A thread from an earlier resume that has not yet seen resumed turn false is kept instead
        // of starting a second one.
        if (priceThread?.isAlive == true) return
        priceThread = Thread {
            // The level cycles 0 to 5: once counter passes 5 it resets to 0, is sent as
            // message.what after a 300 ms pause, then incremented, so one full cycle takes about
            // 1.8 seconds.
            while (measureScreen()) {
                if (loadOnVisible() > 5) {
                    setCounter(0)
                }
                val msg = handler.obtainMessage(loadOnVisible())
                Thread.sleep(300)
                handler.sendMessage(msg)
                setCounter(loadOnVisible() + 1)
            }
        }.apply { start() }
    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    /**
     * The handler binds to the looper of the thread that constructs the fragment, so setPriceLevel
     * runs there rather than on the price thread; levels that arrive while the order dialog is
     * hidden are dropped.
     */
    private val handler = Handler(Handler.Callback { message ->
        if (orderDialog != null && orderDialog!!.isShowing) {
            orderDialog!!.setPriceLevel(message.what)
        }
        true
    })

    /**
     * Stores the given code as cityCode; the city picker and the booking confirm handler both set
     * the selection through it.
     */
    fun showLoading(cityCode: String) {
        this.cityCode = cityCode
    }

    fun observeViewModel() = cityCode


    /**
     * Returns resumed; the price thread keeps looping while this is true.
     */
    fun measureScreen() = resumed

    fun loadOnVisible() = counter

    fun setCounter(counter: Int) {
        this.counter = counter
    }

    /**
     * 隐藏打电话时第四位到第七位
     */
    private fun maskPhone(phone: String): String {
        // Characters at indices 3 to 6 become '*', so "13812345678" becomes "138****5678"; a
        // string shorter than four characters comes back unchanged.
        val sBuffer = StringBuffer()
        for (i in phone.indices) {
            if (i in 3..6) {
                sBuffer.append("*")
            } else {
                sBuffer.append(phone[i])
            }
        }
        return sBuffer.toString()
    }

    override fun onDestroyView() {
        if (null != orderDialog && orderDialog!!.isShowing) {
            orderDialog!!.dismiss()
        }
        if (null != cityPicker && cityPicker!!.isShowing) {
            cityPicker!!.dismiss()
        }
        if (null != bookingDialog && bookingDialog!!.isShowing) {
            bookingDialog!!.dismiss()
        }
        if (null != designerDialog && designerDialog!!.isShowing) {
            designerDialog!!.dismiss()
        }
        // Clears price-level messages still queued so none reach the dialog after the view is
        // gone; the thread itself stops only once onStop clears resumed.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }


}
