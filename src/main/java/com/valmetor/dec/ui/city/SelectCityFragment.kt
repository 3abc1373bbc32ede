/*
 * Lets the user pick a city from a three-column grid filled by the view model's city list, or tap
 * the located city shown above it. An AMap client is created in setupCallbacks, started in
 * onStart, stopped in onStop and destroyed in onDestroy. Either choice returns "city_name" and
 * "city_code" as RESULT_OK and finishes the activity. Without self_only the choice is also saved
 * as SELECTED_CITY and SELECTED_CITY_CODE. With self_only an extra entry with code "-1" heads the
 * list.
 */
package com.valmetor.dec.ui.city

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.base.frame.ui.IFragment
import com.base.util.Logger
import com.base.util.PermissionChecker
import com.base.util.PermissionRequester
import com.base.util.PreferenceUtils
import com.base.widget.GridDividerDecoration
import com.valmetor.R
import com.valmetor.dec.domain.model.CityBean
import com.valmetor.dec.domain.model.CityListBean
import kotlinx.android.synthetic.main.fragment_select_city.*

class SelectCityFragment : IFragment<SelectCityViewModel>(), AMapLocationListener {

    private lateinit var mAdapter: CityAdapter
    // The adapter is given this same list, so filling it in the city list observer and then
    // notifying the adapter is how rows appear.
    private val cities = ArrayList<CityBean>()
    // -1 means nothing is chosen yet; it is set on a tap or when the initial "city_name" argument
    // is found in the loaded list.
    private var selectedIndex = -1
    private var locationClient: AMapLocationClient? = null

    // Sent as "city_code" when the located city matches no list entry.
    private var selectedCityCode: String? = "101"
    private var selectedCityName: String = ""

    private val mSelfOnly by lazy { arguments!!.getBoolean("self_only", false) }

    override fun setupCallbacks() {
        super.setupCallbacks()
        observeViewModel()
        // observeViewModel, called above, creates the location client that onStart needs.
        rv_city.layoutManager = GridLayoutManager(context!!, 3)
        rv_city.addItemDecoration(GridDividerDecoration(context!!))
        mAdapter = CityAdapter(context!!, cities)
        rv_city.adapter = mAdapter
        mAdapter.setOnCityClickListener(object : CityAdapter.OnCityClickListener {
            override fun onCityClick(position: Int, city: CityBean) {
                selectedIndex = position
                selectedCityCode = city.code
                selectedCityName = city.name

                // With self_only, preferences stay untouched and the choice goes back only through
                // the result intent.
                if (!mSelfOnly) {
                    PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.SELECTED_CITY, selectedCityName)
                    PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, selectedCityCode)
                }

                val intent = Intent()
                intent.putExtra("city_name", selectedCityName)
                intent.putExtra("city_code", selectedCityCode)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            }
        })

        tv_location_city.setOnClickListener {
            val cityName = tv_location_city.text.toString()
            // Empty text and the two status texts are ignored, so only a located city name can be
            // chosen.
            if (!cityName.isEmpty() && cityName != "无法获取当前所在城市,请选择" && cityName != "获取中...") {
                if (!mSelfOnly) {
                    PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.SELECTED_CITY, cityName)
                }

                // There is no break, so with duplicate names the last match's code wins. With no
                // match, the default code "101" is sent.
                selectedCityCode = "101"
                for (item in cities) {
                    if (item.name == cityName) {
                        selectedCityCode = item.code
                    }
                }
                if (!mSelfOnly) {
                    PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, selectedCityCode)
                }

                val intent = Intent()
                intent.putExtra("city_name", cityName)
                intent.putExtra("city_code", selectedCityCode)
                activity!!.setResult(Activity.RESULT_OK, intent)
                activity!!.finish()
            }
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // Each successful emission appends areaList to cities. With self_only, the "-1" entry is
        // then inserted at index 0 before the grid refreshes.
        viewModel.getCityList().observe(this, object : Observer<CityListBean> {
            override fun onChanged(t: CityListBean) {
                if (t.statusCode == "success") {
                    cities.addAll(t.areaList)
                    if (mSelfOnly) {
                        cities.add(0, CityBean("全国", "-1", "", ""))
                    }
                    mAdapter.notifyDataSetChanged()
                    // Looks up the initial "city_name" argument in areaList. For example, with
                    // areaList [A, B] and argument B, selectedIndex becomes 1 and selectedCityCode
                    // takes B's code. Empty, "null" or unlisted names leave both unchanged.
                    val names = ArrayList<String>()
                    for (item in t.areaList) {
                        names.add(item.name)
                    }
                    val cName = arguments!!.getString("city_name", "")
                    if (!cName.isNullOrEmpty() && "null" != cName && names.indexOf(cName) != -1) {
                        selectedIndex = names.indexOf(cName)
                        selectedCityCode = t.areaList[selectedIndex].code
                    }
                } else {
                    // Any other statusCode shows statusCodeInfo as a toast and adds no rows.
                    viewModel.uiEvents().toastEvent().value = t.statusCodeInfo
                }
            }
        })
    }

    // Shows the stored LOCATION_CITY; a missing or empty value keeps the current text.
    private fun measureScreen() {
        val loc = PreferenceUtils.getString2(context!!, PreferenceUtils.PreferenceKey.LOCATION_CITY, null)
        if (!TextUtils.isEmpty(loc)) {
            tv_location_city.text = loc
        }
    }

    private fun observeViewModel() {
        // isOnceLocation makes each startLocation deliver one fix to onLocationChanged in this
        // fragment.
        locationClient = AMapLocationClient(context!!)
        val mLocationOption = AMapLocationClientOption()
        mLocationOption.isOnceLocation = true
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Battery_Saving
        locationClient!!.setLocationListener(this)
        locationClient!!.setLocationOption(mLocationOption)
    }

    // Starts a location request; locationClient must already exist, since it is dereferenced with
    // !!.
    private fun dismissLoading() {
        locationClient!!.startLocation()
    }

    private fun initViewModel() {
        locationClient!!.stopLocation()
    }

    // Clearing the field lets the null check skip a second release.
    private fun destroyLocationClient() {
        if (locationClient != null) {
            locationClient!!.onDestroy()
            locationClient = null
        }
    }

    override fun onStart() {
        super.onStart()
        // Below API 23, location starts at once. From API 23 on, any denied permission triggers a
        // request: the first callback starts location and the second only shows the stored city.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.isAnyPermissionDenied(permissions)) {
                PermissionRequester.requestPermissions(this, permissions, {
                    dismissLoading()
                }, {
                    measureScreen()
                })
            } else {
                dismissLoading()
            }
        } else {
            dismissLoading()
        }
    }

    override fun onStop() {
        super.onStop()
        initViewModel()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyLocationClient()
    }

    override fun onLocationChanged(loc: AMapLocation?) {
        if (null != loc) {
            if (loc.errorCode == 0) {
                // Every "市" character is removed before saving, so "X市" is stored as "X", and
                // measureScreen then shows it.
                if (loc.city.contains("市")) {
                    PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.LOCATION_CITY, loc.city.replace("市", ""))
                } else PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.LOCATION_CITY, loc.city)

                measureScreen()

                PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.LOCATION_AREA, loc.district)
                PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.LOCATION_LNG, loc.longitude.toString())
                PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.LOCATION_LAT, loc.latitude.toString())
            } else {
                Logger.logDebug("AmapError", "location Error, ErrCode:"
                        + loc.errorCode + ", errInfo:"
                        + loc.errorInfo + ", locationDetail:" + loc.locationDetail)
                // The status text is saved but not shown until measureScreen runs again, and the
                // tap handler ignores it.
                PreferenceUtils.putString2(context, PreferenceUtils.PreferenceKey.LOCATION_CITY, "无法获取当前所在城市,请选择")
            }
        }
    }

    // Its result reaches the getCityList observer registered in onSetupCallbacks.
    override fun loadData() {
        viewModel.loadCityList()
    }

    override fun getPageName() = "选择城市"

    override fun getLayoutId() = R.layout.fragment_select_city

    companion object Factory {
        fun newInstance(city: String, selfOnly: Boolean): SelectCityFragment {
            val fragment = SelectCityFragment()
            val args = Bundle()
            args.putString("city_name", city)
            args.putBoolean("self_only", selfOnly)
            fragment.arguments = args
            return fragment
        }
    }

    private val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION)
}
