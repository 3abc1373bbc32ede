/*
 * Application subclass that prepares process-wide state before any screen runs. onCreate
 * initializes the routing, sharing, image, analytics and crash-reporting SDKs in a fixed order and
 * publishes itself through static fields so other classes can reach it with getInstance(). In the
 * LeakCanary analyzer process it stops before the phone-verification SDK is set up. The Volley
 * queue and the Universal Image Loader are created on first use and then reused. The preference
 * helpers write their defaults only when no value is stored yet.
 */
package com.valmetor.application;

import android.app.Application;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.StrictMode;
import android.widget.ImageView;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.sharesdk.framework.ShareSDK;

import androidx.multidex.MultiDex;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.base.image.GlideImageLoader;
import com.base.image.ImageLoader2;
import com.base.util.AppContext;
import com.base.util.Logger;
import com.base.util.PreferenceUtils;
import com.valmetor.R;
import com.valmetor.util.AppConfig;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.DebugUtils;
import com.squareup.leakcanary.LeakCanary;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;

public class IKJApp extends Application{

    private int startCount = 0;
    /**
     * Assigned in onCreate, so it is null for any code that runs before Application.onCreate.
     */
    public static Context appContext;
    private static IKJApp instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {

        super.onCreate();

        ARouter.init(IKJApp.this);

        ShareSDK.initSDK(this);

        // The statics are assigned only after ARouter and ShareSDK are initialized, so those two
        // calls cannot rely on getInstance(); every step after this one can.
        appContext = this;
        instance = this;
        // Gives AppContext the same application object, so code reading context from that holder
        // sees the one set here.
        AppContext.INSTANCE.setContext(instance);

        AppConfig.init(this);
        // the Java screens clear the Universal Image Loader's caches through ImageLoader.getInstance()
        getImageLoader();

        // A Glide-backed loader for ImageLoader2, which runs alongside the Universal Image Loader
        // behind loadImage; the two have separate caches.
        ImageLoader2.Companion.getLazyInstance().setProcess(new GlideImageLoader());

        // 友盟
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,null);

        // The share icon is decoded from resources once at startup and kept by CustomCommonUtil.
        CustomCommonUtil.setShareIcon(BitmapFactory.decodeResource(getResources(), R.drawable.shareicon));
        // The app id comes from the crash_formal string resource, and Bugly's debug flag is off.
        CrashReport.initCrashReport(getApplicationContext(), getString(R.string.crash_formal), false);

        // Everything above also runs in LeakCanary's analyzer process; only the model log and the
        // verification SDK setup below are skipped there.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return;
        }

        Logger.INSTANCE.logDebug("model", "model is " + Build.MODEL + "----" + Build.MANUFACTURER);
        JVerificationInterface.setDebugMode(true);
        // Initialization times out after 5000 ms, and the result code and message are only logged.
        JVerificationInterface.init(this, 5000, new RequestCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                logResult(code, result);
            }

            public void logResult(int code, String result) {
                Logger.INSTANCE.logDebug("JIGUANG", "code = " + code + " msg = " + result);
            }
        });
    }

    /**
     * Not called from onCreate. On a debuggable build it detects every thread and VM policy
     * violation and logs it or sends it to DropBox, without crashing.
     */
    public void enableStrictMode() {
        if (DebugUtils.isDebuggable(this)) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().penaltyDropBox().build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().penaltyDropBox().build());
        }
    }

    /**
     * Only seeds values that are missing. On a fresh install DATE becomes today,
     * UPDATEPROMPTNUMBER becomes 3 and CURRENT_DATE becomes today; a second call changes nothing.
     * UpdateManager later reads DATE and UPDATEPROMPTNUMBER to limit the optional update prompt.
     */
    public void initDefaultPreferences() {
        String date = PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.DATE, null);
        if (date == null) {
            PreferenceUtils.putString2(getApplicationContext(), PreferenceUtils.PreferenceKey.DATE, CustomCommonUtil.getCurrentDate());
            PreferenceUtils.putInt2(getApplicationContext(), PreferenceUtils.PreferenceKey.UPDATEPROMPTNUMBER, 3);
        }
        // CURRENT_DATE is checked separately, so it is still seeded when DATE already exists.
        date = PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.CURRENT_DATE, null);
        if (date == null) {
            PreferenceUtils.putString2(getApplicationContext(), PreferenceUtils.PreferenceKey.CURRENT_DATE, CustomCommonUtil.getCurrentDate());
        }
    }

    /**
     * On first run this stores today's date and sets STATISTICS_JUDGE to true; later calls leave
     * both values alone.
     */
    public void initStatisticsPreferences() {
        String date = PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.STATISTICS_DATE, null);
        if (date == null) {
            PreferenceUtils.putString2(getApplicationContext(), PreferenceUtils.PreferenceKey.STATISTICS_DATE, CustomCommonUtil.getCurrentDate());
            PreferenceUtils.putBoolean2(getApplicationContext(), PreferenceUtils.PreferenceKey.STATISTICS_JUDGE, true);
        }
    }

    /**
     * The one Volley queue every RequestService call goes through, made on first use. Built as
     * Volley.newRequestQueue builds it on API 9+, without that method's branch for older devices,
     * which needs the Apache HttpClient classes the platform no longer has.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The cache lives under getCacheDir()/volley, and start() launches Volley's dispatcher
            // threads, without which queued requests are never processed.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addRequest(Request<T> request) {
        // Going through getRequestQueue means the first request also creates and starts the queue.
        getRequestQueue().add(request);
    }

    /**
     * The Universal Image Loader behind loadImage, configured at start.
     */
    public ImageLoader getImageLoader() {
        ImageLoader loader = ImageLoader.getInstance();
        // The isInited guard applies the default configuration only once; onCreate calls this
        // early, so later callers get the loader that is already set up.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(this));
        }
        return loader;
    }

    /**
     * Shows url in imageView with its corners rounded by radius px; loadingRes shows meanwhile and
     * failRes when the url is empty or fails.
     */
    public void loadImage(String url, ImageView imageView, int radius, int loadingRes, int failRes) {
        // Requests cache in memory and on disk, and the same failRes covers both an empty URI and
        // a failed load.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(radius))
                .build();
        getImageLoader().displayImage(url, imageView, options);
    }

    public static IKJApp getInstance() {
        // Returns null until onCreate has run.
        return instance;
    }

    /** The signed-in chat user (root Login sets these after the chat sign-in). */
    public static String currentUserNick = "";
    private String userName;
    private String password;

    /**
     * The setters only keep the values on this object; nothing here writes them to storage.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can be
        // loaded by the time the SDK setup runs.
        MultiDex.install(this);
    }

}
