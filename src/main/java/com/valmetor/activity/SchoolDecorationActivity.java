/*
 * Shows the web page named by the "url" intent extra in a WebView, with a looping loading
 * animation that hides once a page finishes loading. JavaScript, DOM storage and geolocation are
 * turned on, and a Statistics object is exposed to page scripts as "statistics" so a page can log
 * a MobclickAgent event. Every link the page tries to follow opens in a new WebCommentActivity, so
 * this WebView keeps the page it loaded. The page title, when present, becomes the screen title.
 * The back key never goes back in page history; two presses within two seconds exit the whole app.
 */
package com.valmetor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.base.BaseActivity;
import com.valmetor.util.ExitApplication;
import com.valmetor.util.ResourceUtils;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @ClassName: SchoolDecorationActivity
 * @Description:学装修
 *
 */
@SuppressLint("JavascriptInterface")
public class SchoolDecorationActivity extends BaseActivity {


    /**
     * Covers the screen until onPageFinished hides it and shows the WebView.
     */
    private LinearLayout loadingGifLayout;
    private ImageView gifImg;
    /**
     * Taken from gifImg's background in findViewById, started there, stopped when a page finishes
     * and recycled in onDestroy.
     */
    private AnimationDrawable ad;
    /**
     * Starts as the intent's "url" extra and is overwritten with each page URL that finishes
     * loading.
     */
    private String mCurrentUrl;
    private WebView mWebView;


    @Override
    public String getUMPageName() {
        return "学装修";
    }

    @Override
    public void loadViewLayout() {
        setContentView(R.layout.activity_school_decoration);
        Intent i = getIntent();
        mCurrentUrl = i.getStringExtra("url");
    }

    @Override
    public void findViewById() {
        getTitleId();
        pageTitleImageView.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.activity_school_decoration_wv);
        loadingGifLayout = (LinearLayout) findViewById(R.id.loadingGifLayout);
        gifImg = (ImageView) findViewById(R.id.loading_gif_layout_img);
        // The cast on the next line holds only while the loading_gif drawable is an animation
        // drawable.
        gifImg.setBackgroundResource(R.drawable.loading_gif);
        ad = (AnimationDrawable) gifImg.getBackground();
        showGif(ad);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClickEvent(View v) {
    }

    @Override
    public void initData() {
        // Uses the URL read in loadViewLayout and the WebView found in findViewById.
        startWebView(mCurrentUrl);
    }


    @SuppressLint("SetJavaScriptEnabled")
    private void startWebView(String url) {

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //支持访问sd卡
        webSettings.setAllowFileAccess(true);
        //支持dom storage接口
        webSettings.setDomStorageEnabled(true);
        //使用推荐的窗口，使得html中meta viewport标签生效
        webSettings.setUseWideViewPort(true);
        //将图片调整到合适的webView大小
        webSettings.setLoadWithOverviewMode(true);
        // 设置为ikongjian
        webSettings.setUserAgentString("valmetor");
        webSettings.setDatabaseEnabled(true);

        // Geolocation data is stored in the app-private "database" directory.
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);

        webSettings.setGeolocationEnabled(true);

        Statistics statistics = new Statistics();
        // Page JavaScript can call statistics.statisticsTimes(), which is the only method marked
        // @JavascriptInterface.
        mWebView.addJavascriptInterface(statistics, "statistics");

        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
                // OK grants and Cancel denies the origin's location request; the third argument
                // false means the answer is not remembered, so the page may ask again.
                new AlertDialog.Builder(SchoolDecorationActivity.this)
                        .setMessage("是否允许 " + origin + " 获取您的位置？")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, true, false);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.invoke(origin, false, false);
                            }
                        })
                        .show();
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, final String title) {
                super.onReceivedTitle(view, title);
                // Empty titles leave the current title in place; the change is posted to the
                // view's thread.
                if (!StringUtil.isEmpty(title))
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            mTitleTextView.setText(title);
                        }
                    });
            }
        };

        mWebView.setWebChromeClient(wvcc);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; the URL goes to
                // WebCommentActivity instead.
                Intent i = new Intent(SchoolDecorationActivity.this, WebCommentActivity.class);
                i.putExtra("url", url);
                startActivity(i);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs for every page that finishes, including the first one.
                mCurrentUrl = url;
                dismissGif(ad);
                loadingGifLayout.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        recycleAnimationDrawable(ad);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getUMPageName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getUMPageName());
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 按下back键
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // The first press shows the exit toast and stores the time; a second press within 2000
            // ms exits. For example, presses at 0 s and 1.5 s exit, while a press at 3 s after the
            // one at 0 s only shows the toast again. The key event is consumed either way.
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtil.getShortToastByString(appcontext, "再按一次退出" + ResourceUtils.getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
            } else {
                // Before exiting, sets the AM_JUDGE flag and stops the app's request queue and
                // image loader.
                SharedPreferenceUtil.setBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.AM_JUDGE, true);
                ((IKJApp) getApplication()).getRequestQueue().stop();
                ((IKJApp) getApplication()).getImageLoader().stop();
                ExitApplication.getInstance().menuexit(this);
            }
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Bridge object handed to page JavaScript.
     */
    public class Statistics {
        @JavascriptInterface
        public void statisticsTimes() {
            MobclickAgent.onEvent(SchoolDecorationActivity.this, "learn_decorate_more");
        }
    }

}
