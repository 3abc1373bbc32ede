/*
 * Hosts four fragment pages in a pager that is driven by a custom row of tab views, plus a
 * label-editing dialog and an update-progress dialog. onCreate builds the fragments, then the
 * tabs, then the pager adapter. The fragments list, the tab views and the two icon lists share one
 * index per page, so selectTab(i) restyles tab i and shows page i. Label data comes in through
 * setUserLabel and setLabels ahead of showLabelDialog. onDestroy undoes the EventBus registration
 * made in onCreate, tears down the adapter and dismisses the dialogs.
 */
package com.valmetor.dec.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IFragment
import com.base.util.ActivityStack
import com.base.util.Logger
import com.base.util.StatusBarUtil
import com.valmetor.R
import com.valmetor.common.DownloadProgressEvent
import com.valmetor.dec.domain.model.LabelBean
import com.valmetor.dec.domain.model.UserLabelBean
import com.valmetor.dec.ui.decoration.DecorationFragment
import com.valmetor.dec.ui.home.HomeFragment
import com.valmetor.dec.ui.see.MustSeeFragment
import com.valmetor.dec.ui.self.SelfFragment
import com.valmetor.dec.widget.HomeTabView
import com.valmetor.dec.widget.LabelDialog
import com.valmetor.dialog.DialogFactory
import com.valmetor.update.UpdateManager
import com.valmetor.view.NoScrollViewPager
import com.valmetor.widget.RoundProgressDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * ARouter route, so this activity can be opened by this path rather than by its class.
 */
@Route(path = "/home/home")
class MainActivity : AppCompatActivity() {
    private val labels = ArrayList<LabelBean>()
    private val fragments = ArrayList<IFragment<*>>()
    private val tabViews = ArrayList<View>()
    /**
     * Indexed by tab position, in the same order as fragments. selectTab reads both icon lists
     * with the tab index, so any added page needs an entry here and in normalIcons.
     */
    private val selectedIcons = arrayListOf(
        R.drawable.icon_tab_home_select,
        R.drawable.icon_tab_see_select,
        R.drawable.icon_tab_dec_select,
        R.drawable.icon_tab_self_select
    )
    private val normalIcons = arrayListOf(
        R.drawable.icon_tab_home_normal,
        R.drawable.icon_tab_see_normal,
        R.drawable.icon_tab_dec_normal,
        R.drawable.icon_tab_self_normal
    )
    private var loadingDialog: RoundProgressDialog? = null
    private var labelDialog: LabelDialog? = null
    private lateinit var pagerAdapter:MainPagerAdapter
    private var userLabel: UserLabelBean? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStack.finishFinishingActivities()
        StatusBarUtil.setTransparentStatusBar(this)
        StatusBarUtil.setLightStatusBar(this, true)
        setContentView(R.layout.activity_main)
        EventBus.getDefault().register(this)
        ActivityStack.addActivity(this)
        UpdateManager.getInstance(this).checkUpdate(this, 1)
        initFragments()
    }

    /**
     * The order here fixes page positions 0 to 3, and it must match the tab order in initTabs and
     * the icon lists. initTabs runs before initPager, so the tab views exist when the pager starts
     * at item 0.
     */
    private fun initFragments() {
        fragments.add(HomeFragment())
        fragments.add(MustSeeFragment())
        fragments.add(DecorationFragment())
        fragments.add(SelfFragment())
        initTabs()
        initPager()
    }

    private fun initTabs() {
        // Clearing the container and the list first keeps a repeat call from doubling the tabs.
        findViewById<LinearLayout>(R.id.ll_tab).removeAllViews()
        tabViews.clear()
        val context = this@MainActivity
        // Only the first tab is built in the selected style, which matches the pager's starting
        // item 0. The other tabs start in the normal style.
        tabViews.add(HomeTabView(context)
            .setSelectedIcon(selectedIcons[0])
            .setTitle(resources.getString(R.string.title_home))
            .setSelectedColor(ContextCompat.getColor(context, R.color.color_indicator))
            .setOnClick { selectTab(0) })
        tabViews.add(HomeTabView(context)
            .setNormalIcon(normalIcons[1])
            .setTitle(resources.getString(R.string.title_see))
            .setNormalColor(ContextCompat.getColor(context, R.color.color_9))
            .setOnClick { selectTab(1) })
        tabViews.add(HomeTabView(context)
            .setNormalIcon(normalIcons[2])
            .setTitle(resources.getString(R.string.title_decoration))
            .setNormalColor(ContextCompat.getColor(context, R.color.color_9))
            .setOnClick { selectTab(2) })
        tabViews.add(HomeTabView(context)
            .setNormalIcon(normalIcons[3])
            .setTitle(resources.getString(R.string.title_self))
            .setNormalColor(ContextCompat.getColor(context, R.color.color_9))
            .setOnClick { selectTab(3) })
        for (tv in tabViews) {
            findViewById<LinearLayout>(R.id.ll_tab).addView(tv)
        }
        val ll:LinearLayout = findViewById(R.id.ll_tab)
        // The listener is never removed, so it runs on every layout pass and gives each child an
        // equal share of the row's width. For example, a 1080-pixel row with four tabs gives 270
        // each. Integer division drops any remainder, so a 1083-pixel row also gives 270. The cast
        // holds because the row contains only the HomeTabView instances added above.
        ll.viewTreeObserver.addOnGlobalLayoutListener(object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                val llWidth = ll.measuredWidth
                val llHeight = ll.measuredHeight
                ll.let {
                    for (i in 0 until it.childCount) {
                        val hv:HomeTabView = it.getChildAt(i) as HomeTabView
                        hv.setSize(llWidth / tabViews.size,llHeight)
                    }
                }
            }

        })
    }

    /**
     * Each call restyles every tab, not just the old and new ones, so no record of the previous
     * selection is kept. The pager switch comes after the restyling.
     */
    private fun selectTab(position: Int) {
        for(i in tabViews.indices) {
            val tab = (tabViews[i] as HomeTabView)
            if (i == position) {
                tab.setSelectedIcon(selectedIcons[i])
                    .setSelectedColor(ContextCompat.getColor(this, R.color.color_indicator))
            } else {
                tab.setNormalIcon(normalIcons[i])
                    .setNormalColor(ContextCompat.getColor(this, R.color.color_9))
            }
        }
        findViewById<NoScrollViewPager>(R.id.vp).setCurrentItem(position)
    }
    private fun initPager() {
        findViewById<NoScrollViewPager>(R.id.vp).offscreenPageLimit = 0
        findViewById<NoScrollViewPager>(R.id.vp).setNoScroll(true)
        pagerAdapter = MainPagerAdapter(
            supportFragmentManager, fragments
        )
        findViewById<NoScrollViewPager>(R.id.vp).adapter = pagerAdapter
    }

    /**
     * The first call only creates the dialog through the factory, using whatever userLabel and
     * labels hold at that moment, and then returns. Later calls refresh the existing dialog with
     * the current values and show it if it is not already showing. The factory callback opens the
     * label screen with label_from_type set to 1 and then dismisses the dialog. The navigation
     * callbacks do nothing.
     */
    fun showLabelDialog() {
        if(labelDialog == null){
            labelDialog = DialogFactory.showLabelEditDialog(this, userLabel, labels){
                ARouter.getInstance()
                    .build("/label/label")
                    .withInt("label_from_type",1)
                    .navigation(this,object : NavigationCallback{
                        override fun onFound(postcard: Postcard?) {

                        }

                        override fun onLost(postcard: Postcard?) {

                        }

                        override fun onArrival(postcard: Postcard?) {

                        }

                        override fun onInterrupt(postcard: Postcard?) {

                        }

                    })
                labelDialog!!.dismiss()
            }
            return
        }
        if(!labelDialog!!.isShowing) {
            labelDialog!!.refreshLabels(userLabel,labels)
            labelDialog!!.show()
        }
    }

    /**
     * Stored for the next showLabelDialog call; a null value is kept as is.
     */
    fun setUserLabel(label:UserLabelBean?) {
        this.userLabel = label
    }
    /**
     * An empty list is ignored and the previous labels stay. For example, after five labels are
     * set, setLabels(emptyList()) still leaves five.
     */
    fun setLabels(data: List<LabelBean>) {
        if (data.isNotEmpty()) {
            labels.clear()
            labels.addAll(data)
        }
    }
    /**
     * Handles progress the same way as HomeActivity: the first event creates the dialog without
     * applying its progress, later events update it, and a finished event dismisses it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateEvent(event: DownloadProgressEvent) {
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
     * The adapter teardown runs first, while the pager can still be found by id. EventBus is
     * unregistered and the dialogs are dismissed before super.onDestroy.
     */
    override fun onDestroy() {
        pagerAdapter.destroyItems(findViewById<NoScrollViewPager>(R.id.vp))
        selectedIcons.clear()
        tabViews.clear()
        normalIcons.clear()
        EventBus.getDefault().unregister(this)
        loadingDialog?.dismiss()
        labelDialog?.dismiss()
        super.onDestroy()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 1011 is read, and its city extras are only
        // logged.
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
