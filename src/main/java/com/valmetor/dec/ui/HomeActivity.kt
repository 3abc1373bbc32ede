/*
 * Hosts a bottom navigation bar over a Navigation component host, and shows a progress dialog
 * while an update download reports progress through EventBus. onCreate wires the bar to the
 * NavController, then replaces the bar's selection listener so each tab tap logs an analytics
 * event and goes through navigateTo. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy; onUpdateEvent creates the dialog on the first event and updates it on
 * later ones.
 */
package com.valmetor.dec.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.ui.NavigationUI
import com.base.util.ActivityStack
import com.base.util.Logger
import com.base.util.StatusBarUtil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.valmetor.R
import com.valmetor.common.DownloadProgressEvent
import com.valmetor.dec.domain.model.LabelBean
import com.valmetor.dec.widget.LabelDialog
import com.valmetor.dialog.DialogFactory
import com.valmetor.update.UpdateManager
import com.valmetor.widget.RoundProgressDialog
import com.umeng.analytics.MobclickAgent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeActivity : AppCompatActivity() {
    private lateinit var navController: NavController
    private  val labels = ArrayList<LabelBean>()
    private var loadingDialog: RoundProgressDialog? = null
    private var labelDialog: LabelDialog? = null
    private lateinit var navView: BottomNavigationView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setLightStatusBar(this, true)
        ActivityStack.addActivity(this)
        setContentView(R.layout.activity_dec_home)
        EventBus.getDefault().register(this)
        navView = findViewById(R.id.nav_view)
        // 底部导航栏
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // Clearing the tint list lets the tab icons keep their own drawable colors instead of the
        // bar's tint.
        navView.itemIconTintList = null

        NavigationUI.setupWithNavController(navView, navController)
        UpdateManager.getInstance(this).checkUpdate(this, 1)
        // Set after setupWithNavController, so it replaces the listener installed there. The
        // Boolean from navigateTo decides whether the tapped item becomes selected, so a failed
        // navigation leaves the old tab highlighted.
        navView.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.navigation_home -> {
                    MobclickAgent.onEvent(this, "home_bottom_tab_home")
                    navigateTo(R.id.navigation_home)
                }
                R.id.navigation_must_see -> {
                    MobclickAgent.onEvent(this, "home_bottom_tab_muse_see")
                    navigateTo(R.id.navigation_must_see)
                }
                else -> {
                    MobclickAgent.onEvent(this, "home_bottom_tab_mine")
                    navigateTo(R.id.navigation_self)
                }
            }
        }
    }

    /**
     * Returns true when the controller accepted the destination, and false when navigate threw
     * IllegalArgumentException for an id it cannot reach from the current graph. Single-top launch
     * keeps a repeat tap on the current tab from stacking a second copy.
     */
    fun navigateTo(destinationId:Int):Boolean {
        val navOptions = NavOptions.Builder()
            .setLaunchSingleTop(true)
            .setEnterAnim(R.anim.nav_default_enter_anim)
            .setExitAnim(R.anim.nav_default_exit_anim)
            .setPopEnterAnim(R.anim.nav_default_pop_enter_anim)
            .setPopExitAnim(R.anim.nav_default_pop_exit_anim)
            .build();
        return try {
            navController.navigate(destinationId, null, navOptions)
            true
        }catch (e:IllegalArgumentException) {
            false
        }
    }
    /**
     * Runs on the main thread, which the dialog calls need. The first event only creates a
     * non-cancelable dialog with a maximum of 100, and its progress is not applied. Later events
     * set the progress, and a finished event dismisses the dialog. The field is not cleared
     * afterwards, so any later event goes to the same instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event:DownloadProgressEvent) {
        if(loadingDialog == null) {
            loadingDialog = DialogFactory.showLoadingDialog(this)
            loadingDialog!!.setCancelable(false)
            loadingDialog!!.setMaxProgress(100)
        }else{
            loadingDialog!!.setProgress(event.progress)
            if(event.isFinished) {
                if(event.progress != -1) {
                    loadingDialog!!.setProgress(event.progress)
                }
                loadingDialog!!.dismiss()
            }else{
                loadingDialog!!.setProgress(event.progress)
            }
        }
    }

    /**
     * Dialogs still showing are dismissed before super.onDestroy, so their windows do not outlive
     * the activity.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        if(loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        if(labelDialog != null && labelDialog!!.isShowing) {
            labelDialog!!.dismiss()
        }
        super.onDestroy()
        ActivityStack.removeActivity(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request code 1011 is read, and the city name and code
        // extras are only logged.
        if (resultCode == Activity.RESULT_OK && requestCode == 1011) {
            if (data != null) {
                val name = data.getStringExtra("city_name")
                val code = data.getStringExtra("city_code")
                Logger.logError(
                    "homeFragment",
                    "name is $name and code is $code"
                )
            }
        }
    }
}
