/*
 * Base activity that fixes the setup order in onCreate. It sets the layout, makes the status bar
 * transparent and light, registers the activity in ActivityStack, runs initView and initData, and
 * only then attaches getContainerFragment() inside containerId. Permission requests go through
 * requestPermissions, which keeps one listener and asks the system only for denied permissions
 * under code 4113. onRequestPermissionsResult then reports the outcome to that listener.
 */
package com.base.frame.ui

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.base.util.ActivityStack
import com.base.util.PermissionChecker
import com.base.util.StatusBarUtil
import com.umeng.analytics.MobclickAgent

abstract class IActivityNoTitle : AppCompatActivity() {


    /**
     * 获取布局ID
     */
    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setLightStatusBar(this, true)
        ActivityStack.addActivity(this)
        initView()
        initData()

        if (savedInstanceState == null) {
            // getContainerFragment is called once per onCreate in either branch, and containerId
            // must name a view in getLayoutId's layout.
            setFragment(getContainerFragment(), containerId)
        } else {
            // The fragment the system restored is replaced, not added over, so the one a subclass
            // keeps a reference to is the one shown.
            supportFragmentManager.beginTransaction().replace(containerId, getContainerFragment()).commit()
        }
    }

    abstract val containerId: Int


    open fun setFragment(fragment: IFragment<*>, containerId: Int) {
        supportFragmentManager.beginTransaction().apply {
            add(containerId, fragment).commit()
        }
    }

    /**
     * 获取布局容器的Fragment
     */
    abstract fun getContainerFragment(): IFragment<*>


    open fun initView() {
    }


    open fun initData() {
    }


    /**
     * Only one listener is kept, so a second request before the first result replaces it.
     */
    private var permissionListener: PermissionListener? = null

    /**
     * 动态请求权限方法
     *
     * @param permissions      请求的权限
     * @param permissionListener 权限请求监听器
     */
    fun requestPermissions(permissions: Array<String>, permissionListener: PermissionListener) {
        this.permissionListener = permissionListener
        val deniedPermissionArrayList = ArrayList<String>()
        for (permission in permissions) {
            if (PermissionChecker.isPermissionDenied(permission)) {
                deniedPermissionArrayList.add(permission)
            }
        }
        if (deniedPermissionArrayList.isNotEmpty()) {
            // Only the still-denied permissions are requested. If none are denied, onGranted runs
            // at once with no system dialog.
            ActivityCompat.requestPermissions(this, deniedPermissionArrayList.toTypedArray(), 4113)
        } else {
            this.permissionListener?.onGranted()
        }
    }

    /**
     * 权限请求回调
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Results with other request codes are left to super.
        if (requestCode == 4113) {
            val deniedPermissionArrayList = ArrayList<String>()
            // Results pair with permissions by index. Any result that is not PERMISSION_GRANTED
            // adds that permission to the denied list passed to onDenied.
            for (i in grantResults.indices) {
                val grantResult = grantResults[i]
                val permission = permissions[i]
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissionArrayList.add(permission)
                }
            }
            if (deniedPermissionArrayList.isEmpty()) {
                permissionListener?.onGranted()
            } else {
                permissionListener?.onDenied(deniedPermissionArrayList)
            }
        }
    }

    interface PermissionListener {
        fun onGranted()
        fun onDenied(deniedPermissionArrayList: List<String>)
    }

    override fun onResume() {
        super.onResume()
        // The analytics agent's onResume and onPause calls are paired here to time each page
        // session.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with addActivity in onCreate.
        ActivityStack.removeActivity(this)
    }
}
