/*
 * Handles taps on the home label. It logs an analytics event, then either shows MainActivity's
 * label dialog for a logged-in user or starts login through the READ_PHONE_STATE permission flow.
 */
package com.valmetor.dec.ui.home

import android.Manifest
import android.view.View
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.ui.MainActivity
import com.valmetor.util.PermissionRequester
import com.umeng.analytics.MobclickAgent

class LabelClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        MobclickAgent.onEvent(fragment.context, "home_label")
        // This is the same login check HomeFragment uses in loadData and refreshEvent.
        if (SharedPrefsUtil.getBoolean3(fragment.context!!, "user_info", "hasLogin", false)) {
            (fragment.activity!! as MainActivity).showLabelDialog()
        } else {
            // Both callbacks lead to loginAuth(1): the first calls it directly, and the second
            // gets there through HomeFragment's request-code-1 result.
            PermissionRequester.requestPermissions({
                fragment.viewModel.loginAuth(1)
            }, arrayOf(Manifest.permission.READ_PHONE_STATE), {
                // This goes through the fragment with code 1, whose result handler calls login(1)
                // whether or not the permission was granted.
                fragment.requestPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE), 1)
            })
        }
    }
}
