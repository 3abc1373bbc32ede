/*
 * Handles a tap on the label: if the stored hasLogin flag is true it shows the activity's label
 * dialog, which needs the host to be MainActivity; otherwise it asks PermissionChecker for the
 * phone-state permission, passing one callback that starts loginAuth(1) and one that has the
 * fragment request it with code 1.
 */
package com.valmetor.dec.ui.decoration

import android.Manifest
import android.view.View
import com.base.util.SharedPrefsUtil
import com.valmetor.dec.ui.MainActivity
import com.valmetor.util.PermissionChecker

class LoginClickListener (private val fragment: DecorationFragment):View.OnClickListener{
    override fun onClick(v: View?) {

        if (SharedPrefsUtil.getBoolean3(fragment.context!!,"user_info","hasLogin",false)){
            (fragment.activity!! as MainActivity).showLabelDialog()
            return
        }
        PermissionChecker.requestPermissions ( {
            fragment.viewModel.loginAuth(1)
        },arrayOf( Manifest.permission.READ_PHONE_STATE),{
            // The fragment requests the permission itself with code 1, so the result reaches
            // DecorationFragment.onRequestPermissionsResult.
            fragment.requestPermissions(arrayOf( Manifest.permission.READ_PHONE_STATE),1)
        })


    }

}
