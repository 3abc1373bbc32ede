/*
 * Hosts a web page in a WebView inside the order frame and connects it to native features.
 * setupCallbacks reads the url and share picture from the arguments, then writes version and
 * channel cookies for that url. It then builds the share and bottom-bar actions, and only after
 * that configures the WebView and loads the url, so the cookies exist before the first request.
 * PageWebViewClient rewrites each app-host URL it handles so that it carries the stored token and
 * area code, and records the last finished URL in url and initialUrl, which the share button
 * reuses. Designer data from the view model and page titles from WebChromeClient supply the share
 * title, description and picture, while four JavaScript bridges let the page open pages, dialogs
 * and the market.
 */
package com.valmetor.dec.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.DownloadListener
import android.webkit.GeolocationPermissions
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.launcher.ARouter
import com.base.frame.ui.IActivity
import com.base.util.AppContext
import com.base.util.Logger
import com.base.util.MarketLauncher
import com.base.util.PermissionRequester
import com.base.util.PreferenceUtils
import com.base.util.PreferenceUtils.PreferenceKey
import com.base.util.SharedPrefsUtil
import com.base.util.VersionUtil
import com.valmetor.R
import com.valmetor.dec.frame.IOrderFragment
import com.valmetor.util.AppUtils
import com.valmetor.util.CustomCommonUtil
import com.valmetor.util.WebRouter
import com.umeng.analytics.MobclickAgent
import java.lang.ref.WeakReference
import java.net.HttpCookie

/**
 * Several callbacks cast the activity to IActivity to set the title, back, share and right
 * buttons, so the host activity must implement it.
 */
class IkjWebViewFragment : IOrderFragment<WebViewModel>() {

    private lateinit var mLoadingLayout: RelativeLayout
    private lateinit var mWrapperView: LinearLayout
    private var reloadPending = false
    /**
     * Read from the web_share argument in setupActions; when true the share button is bound and
     * the close button is never offered after navigation.
     */
    private var webShare = false
    /**
     * Created in initView on the main thread, so messages sent from JavaScript bridge threads are
     * handled on the main thread.
     */
    private var messageHandler: UiMessageHandler? = null
    /**
     * Filled from the case_designer_id argument when ShareHelper runs the designer block;
     * TopTalkBridge passes it to requestLogin.
     */
    private var designerId = ""
    /**
     * The designer fields start empty and are only replaced by non-empty values that are not the
     * literal text null, so a later partial update keeps earlier values.
     */
    private var designerName = ""
    private var headImage = ""
    private var cityName = ""
    private var areaCode = ""
    private var sharePic = ""
    private var title = ""
    private var description = ""
    /**
     * The current page URL: first the page to load and the cookie target, later replaced by each
     * finished URL except login-scheme ones.
     */
    private var url = ""

    // 是否用网页标题修改页面标题
    private val mChangeTitle by lazy {
        // Read lazily on the first title callback, after the arguments are set; a missing key
        // counts as true.
        arguments!!.getBoolean(
            "change_title",
            true
        )
    }
    /**
     * Type 3 marks a designer home page: the observer builds the title, description and share
     * picture from designer data, and page titles no longer overwrite title.
     */
    private val mHtmlType by lazy { arguments!!.getInt("html_type", 0) }
    /**
     * The URL passed to ShareHelper.share; it starts as the argument url and then follows each
     * finished page, including login-scheme pages that url skips.
     */
    private var initialUrl = ""

    override fun getPageName(): String {
        return "h5页面"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_ikj_web
    }

    override fun initView(view: View) {
        super.initView(view)
        // activity!! requires the fragment to be attached when its view is created.
        messageHandler = UiMessageHandler(activity!!)
        mLoadingLayout = view.findViewById(R.id.loadingView)
        mWrapperView = view.findViewById(R.id.ll_wrapper)
    }

    override fun setupCallbacks() {
        super.setupCallbacks()
        // Read before syncCookies, which sets cookies against this url, and before setupWebView,
        // which loads it.
        url = arguments!!.getString("url", "")
        sharePic = arguments!!.getString("web_share_pic", "")
        initialUrl = url
        syncCookies()
        setupActions()
        setupWebView()
        (this.activity as IActivity).setBackClickListener {
            if (view!!.findViewById<WebView>(R.id.wv).canGoBack()) {
                view!!.findViewById<WebView>(R.id.wv).goBack()
            } else {
                activity?.finish()
            }
        }
    }

    override fun onSetupCallbacks() {
        super.onSetupCallbacks()
        // The observer is tied to the fragment lifecycle; updates arrive after the ShareHelper
        // block asks the view model to load the designer.
        viewModel.designerLiveData.observe(this, Observer { bean ->
            if (!bean.designerName.isNullOrEmpty() && bean.designerName != "null") {
                designerName = bean.designerName
                if (mHtmlType == 3) {
                    title = "设计师@${designerName}的主页"
                }
            }
            if (!bean.areaCode.isNullOrEmpty() && bean.areaCode != "null") {
                areaCode = bean.areaCode
            }
            if (!bean.cityName.isNullOrEmpty() && bean.cityName != "null") {
                cityName = bean.cityName
            }
            if (!bean.headImg.isNullOrEmpty() && bean.headImg != "null") {
                headImage = bean.headImg
            }
            // Only on designer home pages does the head image also become the share picture,
            // replacing the argument picture.
            if (!bean.headImg.isNullOrEmpty() && bean.headImg != "null" && mHtmlType == 3) {
                sharePic = bean.headImg
            }
            if (!bean.styleList.isNullOrEmpty()) {
                val styleBuffer = StringBuffer()
                // Joins the styles with 、 between them, so the styles a, b, c give a、b、c with no
                // trailing separator.
                bean.styleList.forEachIndexed { index, style ->
                    styleBuffer.append(style)
                    if (index != bean.styleList.size - 1)
                        styleBuffer.append("、")
                }
                if (mHtmlType == 3) {
                    // The description is only rebuilt when the style list is non-empty, so an
                    // empty list leaves the previous description in place.
                    description = "从业${bean.designPeriod}年,在${bean.cityName},擅长${styleBuffer.toString()},我最喜欢Ta的设计"
                }
            }
        })
    }

    private fun setupActions() {
        webShare = arguments!!.getBoolean("web_share", false)
        // ShareHelper chooses from the arguments which section to show; the block loads designer
        // data by id and the share callback replaces the description.
        ShareHelper.showSection(arguments = arguments!!,
            articleView = view!!.findViewById(R.id.ll_article),
            caseView = view!!.findViewById(R.id.ll_case),
            designerView = view!!.findViewById(R.id.ll_case_designer),
            block = {
                designerId = arguments!!.getString("case_designer_id", "")
                viewModel.loadDesigner(designerId)
            },
            share = {
                description = it
            })

        // Price opens dialog 2. Call asks for CALL_PHONE before dialing the contact number and
        // shows a toast if it is denied. Order opens the designer dialog with the designer fields
        // as they are at click time.
        ShareHelper.bindBottomBar(context = context!!,
            views = ArrayList<View>().apply {
                add(view!!.findViewById(R.id.ll_meal))
                add(view!!.findViewById(R.id.ll_designer))
                add(view!!.findViewById(R.id.bt_price))
                add(view!!.findViewById(R.id.ll_count))
                add(view!!.findViewById(R.id.ll_tel))
                add(view!!.findViewById(R.id.iv_designer))
                add(view!!.findViewById(R.id.ll_designer_tel))
                add(view!!.findViewById(R.id.tv_order_designer))
                add(view!!.findViewById(R.id.tv_ask_designer))
            },
            price = {
                showUnifyDialog(2)
            },
            call = {
                PermissionRequester.requestPermission(this@IkjWebViewFragment,
                    "android.permission.CALL_PHONE",
                    next = {
                        CustomCommonUtil.callPhone(
                            context, resources.getString(R.string.contact_phone)
                        )
                    },
                    denied = {
                        viewModel.uiEvents().toastEvent().value = "没有拨打电话的权限"
                    })
            },
            order = {
                showDesignerDialog(activityCode = "20200611APPSJSZX",
                    designerName = designerName,
                    designerHeader = headImage,
                    designerCityCode = areaCode)
            })
        // Share is bound only in share mode and reads initialUrl, title, description and sharePic
        // at click time, so it shares the last finished page with the latest designer data.
        if (webShare) {
            (activity as IActivity).setShareClickListener {
                ShareHelper.share(activity!!, initialUrl, title, description, sharePic)
            }
        }
    }

    private fun syncCookies() {
        // Cookies are written for the current url before the page loads, so the first request
        // already carries them.
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val cookieList = arrayListOf<HttpCookie>()
        val versionName = VersionUtil.getVersionName(context!!)
        cookieList.add(HttpCookie("user_version", versionName))
        val channel = AppUtils.getMetaData(context, "UMENG_CHANNEL")
        cookieList.add(HttpCookie("application_market", channel))

        cookieList.forEach {
            // Each cookie is built as one string, name=value followed by domain and path
            // attributes, and is set with its own setCookie call.
            val cookieBuilder = StringBuilder()
            cookieBuilder.append(it.name).append("=").append(it.value).append(";")
                .append("Domain").append("=").append(".decorhome.example").append(";").append("Path")
                .append(" = ").append("/")
            cookieManager.setCookie(url, cookieBuilder.toString())
        }
        // flush persists the cookies on API 21 and later; older devices use the sync manager
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush()
        } else {
            CookieSyncManager.createInstance(context)
            CookieSyncManager.getInstance().sync()
        }
    }

    private fun setupWebView() {
        val webView = view!!.findViewById<WebView>(R.id.wv)
        val settings = webView.settings
        settings.setUseWideViewPort(true)
        settings.setLoadWithOverviewMode(true)
        settings.setDomStorageEnabled(true)
        // JavaScript must be on for the bridges added below to be reachable from the page.
        settings.setJavaScriptEnabled(true)
        settings.setDomStorageEnabled(true)
        settings.setAppCacheEnabled(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        val appCachePath = context!!.getDir("cache", Context.MODE_PRIVATE).path
        settings.setAppCachePath(appCachePath)
        // LOAD_NO_CACHE fetches every resource from the network even though an app cache path is
        // set above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE)
        settings.setAllowFileAccess(true)
        // Prefixing the default user agent keeps the WebView identity while marking requests as
        // coming from this app.
        settings.setUserAgentString("decorhome_1.4.0 " + settings.userAgentString)
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setGeolocationEnabled(true)
        // Each bridge object is exposed to page scripts as a global under the given name, for
        // example window.designTopTalk.designTopTalk(1).
        webView.addJavascriptInterface(TopTalkBridge(), "designTopTalk")
        webView.addJavascriptInterface(MiddleTalkBridge(), "designMiddleTalk")
        webView.addJavascriptInterface(HeadClickBridge(), "designHeadClick")
        webView.addJavascriptInterface(RecommendBridge(), "recommendClick")
        // Downloads are handed to another app through ACTION_VIEW instead of being saved here.
        webView.setDownloadListener(DownloadIntentListener(context!!))
        webView.setWebViewClient(PageWebViewClient())
        webView.setWebChromeClient(object : WebChromeClient() {
            override fun onGeolocationPermissionsShowPrompt(
                origin: String, callback: GeolocationPermissions.Callback
            ) {
                // Location is granted only to pages on the app host and is not retained, so each
                // request is decided again.
                callback.invoke(origin, isAppHost(origin), false)
                super.onGeolocationPermissionsShowPrompt(origin, callback)
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                // An empty title returns early, which skips both the analytics call and the screen
                // title.
                if (TextUtils.isEmpty(title)) {
                    return
                } else {

                    // Designer pages keep the title built from designer data.
                    if (mHtmlType != 3) {
                        this@IkjWebViewFragment.title = title
                    }
                }
                MobclickAgent.onPageStart(title)
                if (mChangeTitle) {
                    // Titles longer than 6 characters are cut to 5 plus an ellipsis: the
                    // 8-character title ABCDEFGH shows as ABCDE..., while a 6-character title
                    // stays whole.
                    val shortTitle = if (title.length > 6) title.substring(0, 5) + "..." else title
                    // Posted to the view so that the title change runs on the UI thread after this
                    // callback returns.
                    view.post {
                        (activity as IActivity).setTitle(shortTitle)
                    }
                }
            }
        })
        webView.loadUrl(url)
    }

    /**
     * Adds the stored user token to app-host URLs when a token exists. With token abc, a URL
     * without a query becomes url?token=abc, and one ending in ?x=1 becomes ?x=1&token=abc. A URL
     * that already contains the text token gets no new parameter, but a token=null value is
     * replaced by the real token. Other hosts, or a missing token, leave the URL unchanged.
     */
    private fun maskPhone(url: String): String {
        var fixedUrl = url
        val token = PreferenceUtils.getString2(AppContext.getContext(), PreferenceKey.USER_TOKEN, "")
        if (!TextUtils.isEmpty(token) && isAppHost(fixedUrl)) {
            if (!fixedUrl.contains("?")) {
                fixedUrl += "?"
            }
            if (!fixedUrl.contains("token")) {
                val suffix = if (!fixedUrl.endsWith("?")) "&token=$token" else "token=$token"
                fixedUrl = fixedUrl + suffix
            }
            if (fixedUrl.contains("token=null")) {
                fixedUrl = fixedUrl.replace("token=null", "token=$token")
            }
        }
        return fixedUrl
    }

    /**
     * Matches the parsed host, ignoring case, against the app domain or any subdomain of it; URLs
     * without a host, such as tel: links, return false.
     */
    private fun isAppHost(url: String): Boolean {
        val host = Uri.parse(url).host ?: return false
        val domain = ".decorhome.example"
        return host.equals(domain.substring(1), true) || host.endsWith(domain, true)
    }

    /**
     * Adds areaCode, taken from the selected city preference or its default, to any URL that does
     * not already mention areaCode. It uses ? or & as maskPhone does, but unlike maskPhone it does
     * not check the host.
     */
    private fun appendAreaCode(url: String): String {
        var fixedUrl = url
        if (!fixedUrl.contains("?")) {
            fixedUrl += "?"
        }
        if (!fixedUrl.contains("areaCode")) {
            val suffix = if (!fixedUrl.endsWith("?")) "&areaCode=${
                PreferenceUtils.getString2(
                    context, PreferenceKey.SELECTED_CITY_CODE, "101"
                )
            }" else "areaCode=${
                PreferenceUtils.getString2(
                    context, PreferenceKey.SELECTED_CITY_CODE, "101"
                )
            }"
            fixedUrl += suffix
        }
        return fixedUrl
    }

    override fun onDestroy() {
        // ShareHelper is dismissed before super so that this runs while the fragment still exists.
        ShareHelper.dismiss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Inner so that it can read the fragment's fields and rewrite URLs with its helpers.
     */
    inner class PageWebViewClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Only the part before the query is logged, the query may carry the user token
            Logger.logDebug("Mira", "url is ${url?.substringBefore("?")}")
            // A URL containing logout clears the stored user info and logs out instead of being
            // rewritten.
            if (url.isNullOrEmpty()) return
            if (url.contains("logout")) {
                PreferenceUtils.clearPreferences(context, "user_info")
                CustomCommonUtil.logout(context)
            } else {
                // The token is added first and the area code second, before the superclass
                // callback receives the URL.
                var finalUrl = maskPhone(url)
                finalUrl = appendAreaCode(finalUrl)
                super.onPageStarted(view, finalUrl, favicon)
            }
        }

        override fun onPageFinished(view: WebView, url: String?) {
            super.onPageFinished(view, url)
            if (url.isNullOrEmpty()) return
            // The finished URL is compared with the stored url ignoring case.
            if (this@IkjWebViewFragment.url.equals(url, true)) {
                reloadPending = true
            }
            // Login-scheme URLs are not stored in url but still become initialUrl.
            if (!url.contains("phone://login")) {
                this@IkjWebViewFragment.url = url
            }
            initialUrl = url
            // The loading view is hidden and the content shown after every finished page, not only
            // the first.
            mLoadingLayout.visibility = View.GONE
            mWrapperView.visibility = View.VISIBLE
            // A close button that finishes the activity appears once there is history, except in
            // share mode, where the right slot stays empty.
            if (view.canGoBack() && !webShare) {
                (activity as IActivity).setRightOperate("关闭", true) {
                    activity?.finish()
                }
            } else {
                (activity as IActivity).setRightOperate("", false)
            }
        }

        /**
         * Returns true for every non-empty URL, so the WebView never loads one on its own. Cases
         * are checked in order by substring: home scheme, tel:, the panorama page, youpin, and
         * then everything else, which is loaded again in this view with token and area code added.
         * Null or empty URLs go to the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            var result = true
            if (url.isNullOrEmpty()) return super.shouldOverrideUrlLoading(view, url)
            when {
                url.contains("phone://home") -> {
                    ARouter.getInstance().build("/home/home").navigation()
                    activity?.finish()
                }
                // Opens the dialer with the number filled in; ACTION_DIAL needs no permission,
                // unlike the bottom-bar call.
                url.contains("tel:") -> {
                    val intent = Intent(Intent.ACTION_DIAL)
                    intent.data = Uri.parse(url)
                    context!!.startActivity(intent)
                }
                // This page and youpin links leave the WebView and open in an external viewer.
                url.contains("vshow/ajj/pano/ajj_all.html") -> {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    context!!.startActivity(intent)
                }
                url.contains("youpin") -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(intent)
                }
                else -> {
                    var finalUrl = maskPhone(url)
                    finalUrl = appendAreaCode(finalUrl)
                    view.loadUrl(finalUrl)
                    result = true
                }
            }
            return result
        }
    }

    /**
     * Not inner, so it holds only the context it is given; the user agent, disposition, type and
     * length are ignored.
     */
    class DownloadIntentListener(private val context: Context) : DownloadListener {
        override fun onDownloadStart(
            url: String,
            userAgent: String,
            contentDisposition: String,
            mimetype: String,
            contentLength: Long
        ) {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context.startActivity(intent)
        }

    }

    /**
     * Methods marked JavascriptInterface run on a WebView background thread, not on the main
     * thread.
     */
    inner class TopTalkBridge {

        @JavascriptInterface
        fun designTopTalk(type: Int) {
            if (type == 1) {
                //1:打开客服链接；其他:跳转到应用市场;
                viewModel.requestLogin(if (designerId.isEmpty()) -1 else designerId.toInt())
                val uriStr = SharedPrefsUtil.getString3(
                    AppContext.getContext(), "props", "url_meiqia", ""
                )
                // Opens the customer-service URL from the props preferences only when one is
                // stored.
                if (!TextUtils.isEmpty(uriStr)) {
                    WebRouter.openUrl(uriStr)
                }
            } else {
                MarketLauncher.openMarket(AppContext.getContext(), AppContext.getContext().packageName)
            }
        }
    }

    inner class MiddleTalkBridge {

        @JavascriptInterface
        fun designMiddleTalk(type: Int) {
            val thread = Thread.currentThread()
            Logger.logError("Mira", "thread name is ${thread.name}")
            if (type == 1) {
                //1:弹出提交需求弹框;其他:跳转到应用市场;
                messageHandler!!.sendMessage(Message().apply { what = 0 })
            } else {
                MarketLauncher.openMarket(AppContext.getContext(), AppContext.getContext().packageName)
            }
        }
    }

    /**
     * Not inner, so it reads no fragment state and only forwards to WebRouter.
     */
    class HeadClickBridge {

        @JavascriptInterface
        fun designHeadClick(value: String) {
            // Expects id,url; any other number of comma-separated parts, including a URL that
            // contains its own comma, is ignored.
            val split = value.split(",")
            if (split.size == 2) {
                val designerId = split[0]
                val url = split[1]
                designHeadClick(designerId, url)
            }
        }


        @JavascriptInterface
        fun designHeadClick(designerId: String, url: String) {
            Logger.logError("Mira", "---->designerId is $designerId---url is $url")
            // Opens a designer home page: html type 3 with sharing on.
            WebRouter.openWebPage(
                url, true, 3, designerId = designerId
            )
        }


    }

    class RecommendBridge {

        @JavascriptInterface
        fun recommendClick(value: String) {
            Logger.logError("Mira", "value is $value")
            // Expects type,designerId,headerImage,url; any other number of parts is ignored, and
            // type must parse as an integer.
            val split = value.split(",")
            if (split.size == 4) {
                val type = split[0]
                val designerId = split[1]
                val headerImage = split[2]
                val url = split[3]
                recommendClick(type.toInt(), designerId, headerImage, url)
            }
        }

        @JavascriptInterface
        fun recommendClick(type: Int, designerId: String?, headerImage: String, url: String) {
            Logger.logError(
                "Mira",
                "---->type is $type---designerId is $designerId---image is $headerImage----$url"
            )
            // Types 1 to 3 open web pages with sharing on and that html type. Type 2 also passes
            // whether a designer id is present, treating the text null as absent. Any other type
            // opens the URL directly.
            when (type) {
                1 -> {
                    WebRouter.openWebPage(url, true, 1, sharePic = headerImage)
                }
                2 -> {
                    WebRouter.openWebPage(
                        url,
                        true,
                        2,
                        designerId != null && designerId != "null",
                        if (designerId != null && !designerId.isEmpty()) designerId else "",
                        headerImage
                    )
                }
                3 -> {
                    WebRouter.openWebPage(
                        url, true, 3, designerId = designerId.toString()
                    )
                }
                else -> {
                    WebRouter.openUrl(url)
                }
            }

        }
    }

    /**
     * Handler() binds to the looper of the thread that creates it, which here is the main thread,
     * from initView.
     */
    class UiMessageHandler(activity: Activity) : Handler() {
        private val activity: Activity
        /**
         * A weak reference, so a queued message does not keep a finished activity alive; if the
         * reference is cleared, the message is dropped.
         */
        private var reference: WeakReference<Activity> = WeakReference(
            activity
        )
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (reference.get() != null) {
                val activity = reference.get()!!
                // Only message 0, and only inside IkjWebViewActivity, opens the dialog, through
                // that activity's fragment.
                if (msg.what == 0 && activity is IkjWebViewActivity) {
                    activity.getFragment().showUnifyDialog(0, "20200611APPSJSZX")
                }
            }
        }

        init {
            this.activity = activity
        }
    }

    override fun loadData() {

    }

    companion object {

        /**
         * Stores each parameter in the arguments bundle that setupCallbacks, setupActions, the
         * lazy properties and ShareHelper read; the defaults give a page that takes its title from
         * the web page, with no sharing and no designer section.
         */
        fun newInstance(
            url: String,
            needChangeTitle: Boolean = true,
            share: Boolean = false,
            htmlType: Int = 0,
            caseDesigner: Boolean = false,
            designerId: String = "",
            sharePic: String = ""
        ): IkjWebViewFragment {
            val fragment = IkjWebViewFragment()
            val args = Bundle()
            args.putString("url", url)
            args.putBoolean("change_title", needChangeTitle)
            args.putBoolean("web_share", share)
            args.putBoolean("case_web_designer", caseDesigner)
            args.putInt("html_type", htmlType)
            args.putString("case_designer_id", designerId)
            args.putString("web_share_pic", sharePic)
            fragment.arguments = args
            return fragment
        }
    }
}
