/*
 * Provides a base Fragment that resolves its view model from the subclass's generic type argument
 * and inflates the layout the subclass names. It wires the view model's UI events to a loading
 * dialog, toasts and loading hooks. The order follows the lifecycle: onCreate may register with
 * EventBus and creates the view model, and onCreateView inflates the layout and calls initView.
 * onViewCreated then sets up callbacks, subscribes observers and tries the one-time data load, and
 * each onResume tries that load again and starts the analytics page that onPause ends. onDestroy
 * closes a visible alert dialog and unregisters from EventBus.
 */
package com.base.frame.ui

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.base.frame.lifecycle.IViewModel
import com.base.util.Logger
import com.base.util.ToastUtils2
import com.supply.chain.progress.LoadingDialog
import com.umeng.analytics.MobclickAgent
import java.lang.reflect.ParameterizedType

/**
 * Subclasses must name a concrete view model class as the type argument, e.g. class X :
 * IFragment<MyViewModel>(), because initViewModel reads that argument by reflection.
 */
abstract class IFragment<VM : IViewModel> : Fragment() {
    lateinit var viewModel: VM
    /**
     * Built on the first showLoading call and reused after that, which is why dismissLoading
     * checks isInitialized first.
     */
    private lateinit var progressDialog: LoadingDialog

    /**
     * Read in onCreate and in onDestroy, so it must already be true before onCreate runs, for
     * example when set in a subclass initializer.
     */
    var eventBusEnabled = false
    var dialog: AlertDialog? = null
        private set

    /**
     * Filled in by measureScreen during onCreateView, in pixels, from the host activity's display
     * metrics.
     */
    private var screenWidth = 0
    private var screenHeight = 0

    var isCreated = false
        private set
    /**
     * Checked before each toast coming from the view model; its setter is private to this class.
     */
    var toastEnabled = true
        private set
    val mPhonePermission:String by lazy {
        "android.permission.CALL_PHONE"
    }

    fun getViewModelInstance() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.logError("className", javaClass.simpleName)
        if (eventBusEnabled && !org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this))
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        isCreated = true
        // This runs in onCreate so that viewModel is set before onCreateView and onViewCreated
        // read it. If the direct superclass is not parameterized, viewModel stays unset and its
        // first read throws UninitializedPropertyAccessException.
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        // Needs an attached activity, because activity!! throws when the fragment has none.
        measureScreen()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Subclass callbacks are in place before the view model observers are added and before
        // loadData can start any requests.
        setupCallbacks()
        observeViewModel()
        loadOnVisible()
        // The view model is added to the fragment's lifecycle, not the view's, so it gets fragment
        // lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    open fun setupCallbacks() {
        onSetupCallbacks()
    }

    // 页面可见时加载数据
    private var firstVisible = true

    /**
     * loadData runs at most once per fragment instance, on the first call that finds the lifecycle
     * in STARTED; after that, firstVisible stays false.
     */
    private fun loadOnVisible() {
        if (lifecycle.currentState == Lifecycle.State.STARTED) {
            if (firstVisible) {
                Logger.logDebug("fragment", "${javaClass.simpleName}----onVisible...");
                loadData()
                firstVisible = false
            }
        }
    }


    open fun initView(view: View) {

    }

    /**
     * By default, finishes the host activity; it does nothing when the fragment is detached and
     * activity is null.
     */
    open fun onBackClick(view: View) {
        activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        //友盟统计
        MobclickAgent.onPageStart(getPageName())
        // Repeats the check from onViewCreated, so a resume can run the first load if it has not
        // run yet.
        loadOnVisible()
    }


    private fun measureScreen() {
        val metric = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(metric)

        screenWidth = metric.widthPixels
        screenHeight = metric.heightPixels
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(getPageName())
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only a dialog that is still showing is closed before the fragment goes away.
        if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
        // Uses the same flag that guarded registration in onCreate.
        if (eventBusEnabled) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun initViewModel() {
        (javaClass.genericSuperclass as? ParameterizedType)?.let {
            val viewModelClass =
                it.actualTypeArguments[0] as? Class<*> ?: IViewModel::class.java
            val viewModel =
                ViewModelProvider(this).get(viewModelClass as Class<ViewModel>)
            this.viewModel = viewModel as VM
        }
    }


    private fun observeViewModel() {
        //observe viewModel callbacks
        viewModel.run {
            // Every observer uses viewLifecycleOwner, so each is removed when the view is
            // destroyed and added again by the next onViewCreated.
            uiEvents().showProgressEvent()
                .observe(
                    viewLifecycleOwner,
                    object : Observer<String> {
                        override fun onChanged(message: String) {
                            this@IFragment.showLoading(message)
                        }
                    })
            uiEvents().dismissProgressEvent().observe(
                viewLifecycleOwner,
                object : Observer<Void> {
                    override fun onChanged(t: Void?) {
                        this@IFragment.dismissLoading()
                    }
                })
            uiEvents().toastEvent().observe(
                viewLifecycleOwner,
                object : Observer<String> {
                    override fun onChanged(message: String) {
                        if (toastEnabled) {
                            ToastUtils2.showShortToast(this@IFragment.context, message)
                        }
                    }
                })
            // true calls onLoadingShow and false calls onLoadingHide; both are empty hooks here
            // for subclasses to override.
            uiEvents().loadingStateEvent().observe(
                viewLifecycleOwner,
                object : Observer<Boolean> {
                    override fun onChanged(showLoading: Boolean) {
                        if (showLoading) {
                            onLoadingShow()
                        } else {
                            onLoadingHide()
                        }
                    }
                })
        }
    }

    open fun onLoadingHide() {

    }

    open fun onLoadingShow() {

    }

    private fun showLoading(message: String) {
        // On the first call, the dialog is built with the message, made non-cancelable and shown,
        // and the isShowing check below then skips. Later calls only show a hidden dialog again
        // with the new message. While the dialog is showing, a new message is ignored.
        if (!::progressDialog.isInitialized) {
            progressDialog = LoadingDialog.create(activity!!)
                .setSpinnerStyle(LoadingDialog.SpinnerStyle.SPIN_INDETERMINATE)
                .setMessage(message)
                .setCancelable(false)
                .setStrokeWidth(2)
                .setDimAmount(0.5f)
            progressDialog.setMessage(message)
            progressDialog.show()
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(message)
            progressDialog.show()
        }
    }

    private fun dismissLoading() {
        // A dismiss event that arrives before any show does nothing.
        if (::progressDialog.isInitialized) {
            progressDialog.dismiss()
        }
    }

    /**
     * The name passed to the analytics page start and page end calls.
     */
    abstract fun getPageName(): String

    /**
     * Called at most once per instance, from loadOnVisible.
     */
    abstract fun loadData();

    abstract fun getLayoutId(): Int //获取布局id

    open fun onSetupCallbacks() {
    }


}
