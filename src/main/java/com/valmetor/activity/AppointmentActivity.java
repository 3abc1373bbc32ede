/*
 * Shows the appointment web page inside a WebView. initData fetches the footer menu, takes its
 * appointmentUrl, appends the stored user token and loads the page. The WebView clients keep every
 * link inside the view and grant geolocation only to origins matching that URL's scheme, host and
 * port. They also copy page titles into the title bar and show the back button only when history
 * exists. Back walks the WebView history first, then needs a second press within 2 seconds to exit
 * the app.
 */
package com.valmetor.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.base.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.ExitApplication;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

//预约
public class AppointmentActivity extends BaseActivity {
    public WebView mWebView;
    private RelativeLayout mLoadingLayout;
    /**
     * Starts as the token-appended appointment URL, then is overwritten with each finished page's
     * URL.
     */
    private String mCurrentUrl;//预约URL

    @Override
    public String getUMPageName() {
        return "我要预约";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_internal_browser);
        //修复键盘上在webview会自动挤压listview
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void findViewById() {
        getTitleId();   //标题栏
        pageTitleImageView.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.wv);
        mLoadingLayout = (RelativeLayout) findViewById(R.id.loadingView);
    }

    @Override
    public void setListener() {
        mTitleLeftImageButton.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.left_imageview:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        //首页底部菜单接口
        RequestService.getFooterMenu(this, new Response.Listener<ResponseEntity>() {
            @Override
            public void onResponse(ResponseEntity response) {
                // Without appointmentUrl nothing is loaded and the loading view stays visible.
                if (response.modelData.containsKey("appointmentUrl")) {
                    mCurrentUrl = response.modelData.get("appointmentUrl").toString();
                    mCurrentUrl = addToken(mCurrentUrl);
                    startWebView(mCurrentUrl);
                }
            }
        });

    }

    /**
     * 加载web视图
     */
    private void startWebView(String url) {
        WebSettings webSettings = mWebView.getSettings();
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //设置支持文件读取
        webSettings.setAllowFileAccess(true);
        //设置支持数据存储的接口调用
        webSettings.setDomStorageEnabled(true);
        //设置支持内容重新布局
        webSettings.setUseWideViewPort(true);
        //设置支持视窗缩放
        webSettings.setLoadWithOverviewMode(true);
        // Replaces the default user agent entirely with the fixed string "valmetor".
        webSettings.setUserAgentString("valmetor");
        //定位服务，用于我要预约离我最近的功能
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabaseEnabled(true);

        // The geolocation permission database is kept in the app's private "database" directory.
        final String dir = getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);

        // Parsed once and used as the reference origin for every geolocation prompt on this
        // WebView.
        final Uri appointmentUri = Uri.parse(url);

        //chromeClient设置，用于处理定位权限请求和页面标题
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // A grant is also retained, since retain equals allow; a null or mismatched origin
                // is denied and not retained, so it may be asked again.
                boolean allow = origin != null && isSameOrigin(Uri.parse(origin), appointmentUri);
                callback.invoke(origin, allow, allow);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                if (!StringUtil.isEmpty(title)) {
                    // The title text is set through a Runnable posted on the WebView's own queue.
                    view.post(new Runnable() {

                        @Override
                        public void run() {
                            mTitleTextView.setText(title);
                        }
                    });
                }
            }

        });

        //webViewClient设置,在webview内打开链接，onPageFinished方法控制返回按钮和加载视图的显示和隐藏
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this WebView instead of being handed to an external
                // browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The title-bar back button is shown only while the WebView has history to go back
                // to.
                if (mWebView != null && mWebView.canGoBack()) {
                    mTitleLeftImageButton.setVisibility(View.VISIBLE);
                } else {
                    mTitleLeftImageButton.setVisibility(View.GONE);
                }
                mCurrentUrl = url;
                // The loading overlay is hidden and the WebView shown once any page finishes
                // loading.
                mLoadingLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });
        mWebView.loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟页面统计埋点
        MobclickAgent.onPageStart(getUMPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟页面统计埋点
        MobclickAgent.onPageEnd(getUMPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            // exitTime records the last warned press. Example: presses at 0 ms and 1500 ms exit
            // the app; presses at 0 ms and 2500 ms only show the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.getShortToastByString(appcontext, "再按一次退出" + appcontext.getResources().getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
                return;
            } else {
                // 清理网络请求
                ((IKJApp) getApplication()).getRequestQueue().stop();
                ((IKJApp) getApplication()).getImageLoader().stop();
                // The network queue and image loader are stopped before the app-wide exit.
                ExitApplication.getInstance().menuexit(AppointmentActivity.this);
            }
        }
    }

    //判断两个地址是否同源
    private static boolean isSameOrigin(Uri a, Uri b) {
        return a.getScheme() != null && a.getScheme().equalsIgnoreCase(b.getScheme())
                && a.getHost() != null && a.getHost().equalsIgnoreCase(b.getHost())
                && a.getPort() == b.getPort();
    }

    //url添加token
    private String addToken(String url) {
        String token = SharedPreferenceUtil.getStringSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
        if (!StringUtil.isEmpty(token)) {
            if (!url.contains("?")) {
                url += "?";
            }
            if (!url.contains("token")) {
                if (!url.endsWith("?")) {
                    url += "&token=" + token;
                } else {
                    url += "token=" + token;
                }
            }
        }
        return url;
    }
}
