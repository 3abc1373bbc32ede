/*
 * Shows the privacy settings screen: a back button, one open or closed label per permission group,
 * and a device-information text whose tail is colored and opens a confirm dialog when tapped.
 * initViews wires the static views once, while onResume recomputes every label, so changes made in
 * the system page that openSetting launches show up on return. The dialog field is shared by the
 * click listener that opens it and onDestroy, which dismisses it.
 */
package com.valmetor.activity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.base.util.StatusBarUtil
import com.valmetor.R
import com.valmetor.base.KActivity
import com.valmetor.dialog.DialogFactory
import com.valmetor.util.PermissionChecker
import com.valmetor.widget.PrivacyDialog2

/**
 * 隐私
 */
@Route(path = "/privacy/privacyPage")
class PrivacyActivity : KActivity() {
    private lateinit var mBack: AppCompatImageView
    private lateinit var mTitle: AppCompatTextView
    /**
     * Last dialog opened by DeviceClickListener; stays null until the description is first tapped,
     * so every reader checks it first.
     */
    private var dialog: PrivacyDialog2? = null
    override fun initData() {

    }

    override fun initViews() {
        // The content view must be set before initViews2, whose findViewById calls resolve against
        // it.
        setContentView(R.layout.activity_privacy)
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setLightStatusBar(this, true)
        initViews2()
    }

    private fun initViews2() {
        mBack = findViewById(R.id.iv_back)
        mTitle = findViewById(R.id.tv_title)
        mBack.setOnClickListener { finish() }
        mTitle.text = getString(R.string.setting_privacy)
        setupDeviceInfo()
    }

    /**
     * Runs on every return to the screen, not only at creation, so labels follow grants or
     * revocations made meanwhile.
     */
    override fun onResume() {
        super.onResume()
        // Permission Status Update
        updatePermissionStatus()
    }

    /**
     * A row reads close when its check reports denial and open otherwise; the album and SD rows
     * share one check that reads close if either storage permission is denied, and the telephone
     * and device rows both follow the phone-state permission.
     */
    private fun updatePermissionStatus() {
        // Location
        if (PermissionChecker.isPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)) {
            findViewById<AppCompatTextView>(R.id.tv_location_status).text = getString(R.string.privacy_status_close)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_location_status).text = getString(R.string.privacy_status_open)
        }
        
        // Camera
        if (PermissionChecker.isPermissionDenied(Manifest.permission.CAMERA)) {
            findViewById<AppCompatTextView>(R.id.tv_camera_status).text = getString(R.string.privacy_status_close)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_camera_status).text = getString(R.string.privacy_status_open)
        }
        
        // Microphone (Video)
        if (PermissionChecker.isPermissionDenied(Manifest.permission.RECORD_AUDIO)) {
            findViewById<AppCompatTextView>(R.id.tv_video_status).text = getString(R.string.privacy_status_close)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_video_status).text = getString(R.string.privacy_status_open)
        }

        // Storage
        if (PermissionChecker.anyPermissionDenied(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            findViewById<AppCompatTextView>(R.id.tv_album_status).text = getString(R.string.privacy_status_close)
            findViewById<AppCompatTextView>(R.id.tv_sd_status).text = getString(R.string.privacy_status_close)
        } else {
            findViewById<AppCompatTextView>(R.id.tv_album_status).text = getString(R.string.privacy_status_open)
            findViewById<AppCompatTextView>(R.id.tv_sd_status).text = getString(R.string.privacy_status_open)
        }


        if (PermissionChecker.isPermissionDenied(Manifest.permission.READ_PHONE_STATE)){
            findViewById<AppCompatTextView>(R.id.tv_telephone_status).text = getString(R.string.privacy_status_close)
            findViewById<AppCompatTextView>(R.id.tv_device_status).text = getString(R.string.privacy_status_close)
        }else{
            findViewById<AppCompatTextView>(R.id.tv_device_status).text = getString(R.string.privacy_status_open)
            findViewById<AppCompatTextView>(R.id.tv_telephone_status).text = getString(R.string.privacy_status_open)
        }
    }

    /**
     * The listener covers the whole description view, so a tap anywhere on it, not only on the
     * colored part, opens the dialog.
     */
    private fun setupDeviceInfo() {
        val desc = getString(R.string.privacy_device_desc)
        val tvDeviceDesc = findViewById<AppCompatTextView>(R.id.tv_device_desc)
        val spannable = highlightDeviceLink(desc)
        tvDeviceDesc.text = spannable
        
        findViewById<AppCompatTextView>(R.id.tv_device_desc).setOnClickListener(DeviceClickListener(this))
    }

    /**
     * Colors from the first occurrence of the bracketed marker through the end of the text; for a
     * 30-character string with the marker at index 22, the span covers 22 up to 30, end exclusive.
     */
    private fun highlightDeviceLink(str: String): SpannableString {
        val spannableString = SpannableString(getString(R.string.privacy_device_desc))
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(this, R.color.ed6e00))
        val start = str.indexOf("《关于设备信息》")
        val end = str.length
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }


    /**
     * Holds the activity so it can store each new dialog in activity.dialog, where onDestroy can
     * reach it.
     */
    private class DeviceClickListener(private val activity: PrivacyActivity) : View.OnClickListener {
        override fun onClick(v: View) {
            activity.dialog = DialogFactory.showConfirmDialog(activity,
                activity.getString(R.string.privacy_device_title),
                activity.getString(R.string.privacy_content_device)) {
                if (activity.dialog?.isShowing == true) {
                    activity.dialog?.dismiss()
                }
            }
        }
    }
    /**
     * Opens the system application details page for this package, where permissions can be
     * changed; updatePermissionStatus picks the result up on resume.
     */
    fun openSetting(view: View) {
        val intent = Intent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivity(intent)
    }

    override fun onDestroy() {
        // Dismisses a still-showing dialog before super.onDestroy so its window does not outlive
        // the activity.
        if (dialog != null) {
            if (dialog!!.isShowing) {
                dialog!!.dismiss()
            }
        }
        super.onDestroy()
    }
    override fun getPageName(): String {
        return "隐私设置"
    }
}
