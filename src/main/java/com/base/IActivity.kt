/*
 * Base activity that fixes the setup order for subclasses: onCreate registers the instance in
 * ActivityStack, sets the layout from getLayoutId, then runs initView, initListener, initData and
 * onPostInit in that order. onResume and onPause report page start and end under getPageName to
 * MobclickAgent, and onDestroy unregisters the instance from ActivityStack.
 */
package com.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.base.util.ActivityStack
import com.umeng.analytics.MobclickAgent

abstract class IActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ActivityStack.addActivity(this)
        setContentView(getLayoutId())

        initView()
        initListener()
        initData()
        onPostInit()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(getPageName())
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(getPageName())
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityStack.removeActivity(this)
    }

    abstract fun getPageName(): String

    abstract fun getLayoutId(): Int

    abstract fun onPostInit()

    abstract fun initView()

    abstract fun initListener()

    abstract fun initData()

    private var viewCache: HashMap<Int, View?>? = null

    /**
     * 带缓存的 findViewById，避免重复查找
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        // getOrPut treats a stored null as absent, so an id with no matching view is looked up
        // again on every call.
        return viewCache!!.getOrPut(id) { findViewById(id) }
    }

}
