/*
 * Hosts a WebView for the route "/web/webViewPage". It adds the user token (on app hosts only) and
 * a selected area code to page URLs, seeds two cookies, and lets page scripts open more pages on
 * the same route, dial a phone or show pictures. onCreate calls initWebView, which also builds the
 * bottom buttons from the html_type extra. It then calls initData, which reads the url extra,
 * registers the login receiver and syncs cookies, and then initNavigation, whose last step is the
 * first loadCurrentUrl. currentUrl and the isLoadingUrl guard are shared by the page callbacks,
 * the receiver and activity results. Dialogs are built on first use and reused, and Retrofit calls
 * collected in pendingCalls are cancelled in onDestroy.
 */
package com.valmetor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.base.util.AppContext;
import com.base.util.ImageUrlUtil;
import com.base.util.Logger;
import com.base.util.PackageUtil;
import com.base.util.PermissionChecker;
import com.base.util.PhoneUtils;
import com.base.util.PreferenceUtils;
import com.base.util.SharedPrefsUtil;
import com.base.util.StatusBarUtil;
import com.base.util.ToastUtils;
import com.base.util.ToastUtils2;
import com.base.util.VersionUtil;
import com.base.http.ApiCallback;
import com.base.http.ApiResponse;
import com.base.http.IApiCallback;
import com.base.http.IResponse;
import com.base.http.RemoteApi;
import com.base.http.RetrofitFactory;
import com.base.http.RetrofitHelper;
import com.domain.api.OrderService;
import com.domain.api.ClientApi;
import com.domain.model.NormalStateResponse;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.valmetor.R;
import com.valmetor.dec.domain.api.StarDesignerApi;
import com.valmetor.dec.domain.model.CityBean;
import com.valmetor.dec.domain.model.CityListBean;
import com.valmetor.dec.domain.model.StarDesignerBean;
import com.valmetor.dec.widget.GetDesignDialog;
import com.valmetor.dec.widget.PriceDialog;
import com.valmetor.dec.widget.ShareDialog;
import com.valmetor.dialog.DialogFactory;
import com.valmetor.util.AppUtils;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.widget.CityPickerDialog;
import com.valmetor.widget.LoginPhoneDialog;
import com.supply.chain.progress.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.net.HttpCookie;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import com.valmetor.dec.ui.login.LoginActivity;

@SuppressLint("JavascriptInterface")
@Route(path = "/web/webViewPage")
public class InternalBrowserActivity extends Activity {
    /**
     * what value for messages that carry a price level in arg1, posted by the progress thread
     * started in onResume.
     */
    private static int MSG_PRICE_LEVEL = 1;
    /**
     * what value for messages posted by the designMiddleTalk bridge. The bridge runs off the main
     * thread, so the dialog is opened through messageHandler instead of directly.
     */
    private static int MSG_OPEN_GET_DESIGN = 0;
    private GoogleApiClient client;
    /**
     * The url extra exactly as received, before any token or area code is appended; the copy-link
     * share action copies this value.
     */
    private String originalUrl;
    private String currentUrl;
    /**
     * Set once a finished page's URL equals currentUrl. A cancel broadcast closes the activity
     * only while this is still false.
     */
    private boolean isOriginalPage;
    private Bundle extras;
    private String caseDesignerId = "";
    public WebView webView;
    public AppCompatTextView titleView;
    public AppCompatTextView operateView;
    public AppCompatImageView backView;
    /**
     * True from loadCurrentUrl until onPageLoaded runs in onPageFinished; while set, further
     * loadCurrentUrl calls return without loading.
     */
    private boolean isLoadingUrl;
    private AppCompatImageView shareView;
    private String originTitle;
    /**
     * From the html_type extra. It picks which bottom button group is visible and which share text
     * is used, and any non-zero value enables the progress thread.
     */
    private int htmlType;
    private RelativeLayout loadingView;
    private ProgressDialog progressDialog;
    /**
     * From the web_share extra. When true, the share icon is shown and the close label is never
     * shown after page loads.
     */
    private boolean webShare;
    private LinearLayout contentWrapper;
    private ViewGroup mainView;
    private String designerName = "";
    private String designerHeadImg = "";
    private String designerCity = "";
    private String designerAreaCode = "";
    private String shareTitle = "";
    private String shareSubTitle = "";
    /**
     * Preferences file that saveLastPullTime writes the "lastpulltime" timestamp into.
     */
    private String prefsName = "savelastpulltime";
    private SharedPreferences prefs = null;
    /**
     * 0：普通页面
     * 1：返回或关闭时跳转首页
     */
    private int judgeMode = 0;
    /**
     * Enqueued Retrofit calls that releaseResources cancels. Calls made by recordDesignerView are
     * not added here.
     */
    private Set<Call> pendingCalls = new HashSet<>();
    /**
     * Cycles 0..5; written only by the progress thread.
     */
    private int progressTick = 0;
    private volatile boolean progressRunning = false;
    /**
     * The progress thread currently allowed to run. Each loop compares itself to this field, so an
     * older thread stops once onResume installs a newer one.
     */
    private volatile Thread progressThread = null;
    /**
     * "-1" means no city chosen yet; the price dialog refuses to submit until showCityPicker
     * replaces it with a city code.
     */
    private String selectedCityCode = "-1";
    private PriceDialog priceDialog = null;
    private CityPickerDialog cityPickerDialog = null;
    private LoginPhoneDialog loginPhoneDialog = null;
    private ShareDialog shareDialog = null;
    private GetDesignDialog getDesignDialog = null;
    private LoadingDialog loadingDialog = null;
    /**
     * Filled once by loadCities; while non-empty, the city buttons open the picker without a
     * network call.
     */
    private List<CityBean> cityList = new ArrayList<>();
    /**
     * Created as a field initializer, so it is bound to the main thread that builds the activity.
     * Messages sent from bridge or worker threads are handled there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // A level is only forwarded while the price dialog is showing; ticks that arrive at
            // other times are dropped.
            if (msg.what == MSG_PRICE_LEVEL) {
                if (priceDialog != null && priceDialog.isShowing()) {
                    priceDialog.setPriceLevel(msg.arg1);
                }
            } else if (msg.what == MSG_OPEN_GET_DESIGN) {
                showGetDesignDialog("20200611APPSJSZX");
            }
        }
    };
    /**
     * A login or register broadcast reloads the page so appendToken can add the new token. A
     * cancel broadcast closes the activity if the first page never finished loading.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            if (intent.getAction().equalsIgnoreCase("com.valmetor.login") || intent.getAction().equalsIgnoreCase("com.valmetor.register")) {
                loadCurrentUrl();
            } else if (intent.getAction().equalsIgnoreCase("com.valmetor.cancel")) {
                if (!isOriginalPage) {
                    finish();
                }
            }
        }
    };
    /**
     * Static reference to the latest created instance; set at the end of onCreate and cleared in
     * releaseResources.
     */
    public static  InternalBrowserActivity  instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_internal_browser);
        StatusBarUtil.INSTANCE.setTransparentStatusBar(this);
        StatusBarUtil.INSTANCE.setLightStatusBar(this, true);
        // asJudge 1 makes back and close go to the home route; any other value, including a
        // missing extra, keeps normal history navigation.
        judgeMode = getIntent().getIntExtra("asJudge", 0);
        // Must run before initData, because syncCookies passes webView to
        // setAcceptThirdPartyCookies. It must also run before initNavigation, which attaches
        // listeners to views found here.
        initWebView();

        initData();//处理了Url
        // initNavigation ends with loadCurrentUrl, so currentUrl has to be set by initData first.
        initNavigation();
        instance=this;
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    private void initData() {
        // shouldUploadStatistics decides from the stored statistics date whether to post the
        // counter request. A reply whose state is "1" stores false under STATISTICS_JUDGE.
        boolean issave = CustomCommonUtil.shouldUploadStatistics(getApplicationContext(), PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.STATISTICS_DATE, null));
        if (issave) {
            ClientApi service = RetrofitHelper.getInstance(RemoteApi.getUrl("base")).getRetrofit().create(ClientApi.class);
            Call<ApiResponse<NormalStateResponse>> responseCall = service.addCount("1");
            pendingCalls.add(responseCall);//保存请求，退出时取消
            responseCall.enqueue(new ApiCallback<ApiResponse<NormalStateResponse>>() {
                @Override
                protected void onSuccess(ApiResponse response) {
                    onSuccessResponse(response);
                }
                @Override
                protected void onSpecial(ApiResponse response) {
                    onSpecialResponse(response);
                }
                protected void onSpecialResponse(ApiResponse<NormalStateResponse> response) {
                }
                protected void onSuccessResponse(ApiResponse<NormalStateResponse> response) {
                    // The reply can arrive after the activity is gone, so nothing is written in
                    // that case.
                    if (!AppUtils.isActivityAlive(InternalBrowserActivity.this)) { return; }
                    if (response.getModelData() != null && response.getModelData().getState().equals("1")) {
                        PreferenceUtils.putBoolean2(getApplicationContext(), PreferenceUtils.PreferenceKey.STATISTICS_JUDGE, false);
                    }
                }
                @Override
                protected void onFail(String message) {
                    if (AppUtils.isActivityAlive(InternalBrowserActivity.this)) {
                        ToastUtils.showToast(getApplicationContext(), message);
                    }
                }
            });
        }
        // prefs must be assigned before the first saveLastPullTime, and before any onPageFinished
        // that calls it again.
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        saveLastPullTime();//保存时间
        IntentFilter myIntentFilter = new IntentFilter("com.valmetor.broadcast");
        myIntentFilter.addAction("com.valmetor.login");
        myIntentFilter.addAction("com.valmetor.register");
        myIntentFilter.addAction("com.valmetor.cancel");
        registerReceiver(loginReceiver, myIntentFilter);
        try {
            // A missing bundle or url extra throws inside this try, and the exception is only
            // printed, so currentUrl stays null.
            extras = getIntent().getExtras();//接受Intent的值 拿到Url
            currentUrl = extras.getString("url");
            originalUrl = currentUrl;
            Logger.INSTANCE.logError("Peter", "url is " + currentUrl);
            // Nearby-site detail URLs and URLs containing "faq?" are kept as received. Others are
            // decorated: an app-host URL ending in /case, with token abc and city code 101,
            // becomes /case?token=abc&areaCode=101.
            if (!(currentUrl.contains(RemoteApi.NEARBY_SITE_LIST_DETAILS) || currentUrl.contains("faq?"))) {
                currentUrl = appendToken(currentUrl);//拼接Token
                currentUrl = appendAreaCode(currentUrl);//拼接city
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView = (RelativeLayout) findViewById(R.id.loadingView);
        mainView = (ViewGroup) findViewById(R.id.main);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progressbar_message_uploading_user_icon));

        // Runs after the URL has been decorated, because the cookies are set against currentUrl.
        syncCookies();
    }


    /**
     * Removes every cookie, then writes user_version (app version name) and application_market
     * (the UMENG_CHANNEL meta-data) scoped to Domain .valmetor.com. It then persists them:
     * CookieSyncManager before Lollipop, flush on Lollipop and later.
     */
    private void syncCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing comes first so cookies from earlier sessions do not reach this page; only the
        // two cookies set below are added back.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        String appChannel = AppUtils.getMetaData(this.getApplicationContext(), "UMENG_CHANNEL");
        String version =  VersionUtil.INSTANCE.getVersionName(AppContext.INSTANCE.getContext());
        List<HttpCookie> cookies = new ArrayList<>();
        HttpCookie userVersionCookie = new HttpCookie("user_version", version);
        HttpCookie applicationMarketCookie = new HttpCookie("application_market", appChannel);
        cookies.add(userVersionCookie);
        cookies.add(applicationMarketCookie);
        for (HttpCookie aCookie : cookies) {
            String cookieString = aCookie.getName() + "=" + aCookie.getValue() + ";Domain=.valmetor.com;Path = /";
            cookieManager.setCookie(currentUrl, cookieString);
        }
        // The value read back is only logged.
        String cookieCheck = cookieManager.getCookie(currentUrl);
        Logger.INSTANCE.logDebug("Peter", "cookie is " + cookieCheck);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            // Also lets this WebView send cookies to third-party hosts inside the page.
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.flush();
        }
    }

    /**
     * Reads html_type and shows one group of bottom buttons. 0 hides v1 and v2a; 1 shows v1; 2
     * shows v2b for case pages with case_web_designer, otherwise v2a; any other value shows v2b
     * and loads the designer. In cases 0 and 1, v2b keeps its layout default.
     */
    private void initButtons() {
        LinearLayout mainOnlineRoomV1Buttons = (LinearLayout) findViewById(R.id.main_online_room_buttons_v1);
        LinearLayout mainOnlineRoomV2aButtons = (LinearLayout) findViewById(R.id.main_online_room_buttons_v2a);
        LinearLayout mainOnlineRoomV2bButtons = (LinearLayout) findViewById(R.id.main_online_room_buttons_v2b);
        htmlType = getIntent().getIntExtra("html_type", 0);
        if (htmlType == 0) {
            mainOnlineRoomV1Buttons.setVisibility(View.GONE);
            mainOnlineRoomV2aButtons.setVisibility(View.GONE);
        } else if (htmlType == 1) {
            mainOnlineRoomV2aButtons.setVisibility(View.GONE);
            mainOnlineRoomV1Buttons.setVisibility(View.VISIBLE);
        } else if (htmlType == 2) {
            boolean isCaseDesigner = getIntent().getBooleanExtra("case_web_designer", false);
            if (isCaseDesigner) {
                mainOnlineRoomV2aButtons.setVisibility(View.GONE);
                mainOnlineRoomV2bButtons.setVisibility(View.VISIBLE);
                caseDesignerId = getIntent().getStringExtra("case_designer_id");
                // loadDesignerInfo fills the designer fields asynchronously; until the reply
                // arrives, the order and share dialogs read them as "".
                loadDesignerInfo(caseDesignerId);
            } else {
                mainOnlineRoomV2aButtons.setVisibility(View.VISIBLE);
                mainOnlineRoomV2bButtons.setVisibility(View.GONE);
            }
            mainOnlineRoomV1Buttons.setVisibility(View.GONE);
        } else {
            mainOnlineRoomV2aButtons.setVisibility(View.GONE);
            mainOnlineRoomV2bButtons.setVisibility(View.VISIBLE);
            caseDesignerId = getIntent().getStringExtra("case_designer_id");
            loadDesignerInfo(caseDesignerId);
            mainOnlineRoomV1Buttons.setVisibility(View.GONE);
        }
/**
 * 底部工具条：套餐，设计师，立即下单
 */
        LinearLayout golid = (LinearLayout) findViewById(R.id.golid);
        LinearLayout call_dec = (LinearLayout) findViewById(R.id.call_dec);
        AppCompatButton btn_booking = (AppCompatButton) findViewById(R.id.btn_booking);

        golid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //套餐
                MobclickAgent.onEvent(InternalBrowserActivity.this, "article_detail_bottom_meal");

                // The link is read from the "ikj_url" preference file under "dec_meal"; an empty
                // link makes the tap do nothing.
                String link = SharedPrefsUtil.INSTANCE.getString3(InternalBrowserActivity.this, "ikj_url", "dec_meal", "");
                if (!TextUtils.isEmpty(link)){
                    ARouter.getInstance().build("/web/webViewPage").withString("url", link).navigation();
                }
            }
        });
        call_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设计师
                String link = SharedPrefsUtil.INSTANCE.getString3(InternalBrowserActivity.this, "props", "url_meiqia", "");
                if (!TextUtils.isEmpty(link)) {
                    MobclickAgent.onEvent(InternalBrowserActivity.this, "article_detail_bottom_designer");

                    ARouter.getInstance().build("/web/webViewPage").withString("url", link).navigation();
                }
            }
        });
        btn_booking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //立即下单
                showBookingDialog();
               }
        });


        // Buttons for the v1 group: designer chat, booking dialog and phone.
        LinearLayout callAijj = (LinearLayout) findViewById(R.id.call_aijj);
        LinearLayout callPhone = (LinearLayout) findViewById(R.id.call_phone);
        AppCompatImageView callDecorator = (AppCompatImageView) findViewById(R.id.call_decorator);

        callDecorator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设计师
                String link = SharedPrefsUtil.INSTANCE.getString3(InternalBrowserActivity.this, "props", "url_meiqia", "");
                if (!TextUtils.isEmpty(link)) {
                    MobclickAgent.onEvent(InternalBrowserActivity.this, "house_case_detail_bottom_designer");

                    ARouter.getInstance().build("/web/webViewPage").withString("url", link).navigation();
                }
            }
        });
        callAijj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookingDialog();
            }
        });




        callPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callPhone();
            }
        });

        LinearLayout mainN=(LinearLayout)findViewById(R.id.main_online_room_button_v2a_phone);
        AppCompatTextView mainOnlineRoomV2bButtonOrder = (AppCompatTextView) findViewById(R.id.main_online_room_button_v2b_order);
        AppCompatTextView mainOnlineRoomV2aButtonDesigner = (AppCompatTextView) findViewById(R.id.main_online_room_button_v2a_designer);



        mainN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**拨打电话*/
                callPhone();
            }
        });

        // Copies caseDesignerId as it stands after the html_type branch above, so the click sends
        // the id set during this call.
        final String designerId = caseDesignerId;
        mainOnlineRoomV2aButtonDesigner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the designer view without waiting for or reading the reply.
                recordDesignerView(designerId);
                String link = SharedPrefsUtil.INSTANCE.getString3(getApplicationContext(), "props", "url_meiqia", "");
                if (!TextUtils.isEmpty(link)) {

                    ARouter.getInstance().build("/web/webViewPage").withString("url", link).navigation();
                }
            }
        });
        mainOnlineRoomV2bButtonOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //预约下单
                showLoginPhoneDialog(designerName, designerHeadImg, "20200611APPSJSZX");

            }
        });
        // The share icon is shown only for this extra. Its listener reads the share title and
        // picture extras at tap time.
        webShare = getIntent().getBooleanExtra("web_share", false);

        if (webShare) {
            shareView.setVisibility(View.VISIBLE);
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For html_type 1 and 2, an empty web_share_title falls back to the page title
                    // from onReceivedTitle. Other types use the designer share texts and head
                    // image from loadDesignerInfo.
                    String title = getIntent().getStringExtra("web_share_title");
                    String image = getIntent().getStringExtra("web_share_pic");
                    if (htmlType == 2) {
                        if (TextUtils.isEmpty(title)) {
                            title = originTitle;
                        }
                        shareContent(title, "我好喜欢这套案例，你也来看看～～", image);
                    } else if (htmlType == 1) {
                        if (TextUtils.isEmpty(title)) {
                            title = originTitle;
                        }
                        shareContent(title, "我在看装修这个好有意思，你也看看～～", image);
                    } else {
                        shareContent(shareTitle, shareSubTitle, designerHeadImg);
                    }
                }
            });
        }
    }

    /**
     * The dialog is built on the first call, and its callbacks keep that call's title, subTitle
     * and image. Later calls only show it again, with those first values. Both share actions send
     * currentUrl as read at tap time, with the image resized to 100 by 100.
     */
    private void shareContent(final String title, final String subTitle, final String image) {
        Logger.INSTANCE.logError("Peter", "share content title is " + title + "\n subTitle is " + subTitle + "\n image is " + image);
        if (shareDialog == null) {
            shareDialog = DialogFactory.INSTANCE.showShareDialog(this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    CustomCommonUtil.share(getApplicationContext(), Wechat.NAME, title, subTitle, currentUrl, ImageUrlUtil.INSTANCE.buildResizeUrl(image, 100, 100), false);
                    shareDialog.dismiss();
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    CustomCommonUtil.share(getApplicationContext(), WechatMoments.NAME, title, subTitle, currentUrl, ImageUrlUtil.INSTANCE.buildResizeUrl(image, 100, 100), false);
                    shareDialog.dismiss();
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    // Copies originalUrl, so the copied link has no token or areaCode appended.
                    ClipData clipData = ClipData.newPlainText("", originalUrl);
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils2.INSTANCE.showShortToast(getApplication(), "内容已复制到粘贴板");
                    shareDialog.dismiss();
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {

                    // The fourth callback does nothing and just returns.
                    return null;
                }
            });
        } else if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Prefills the stored mobile only when user_info says hasLogin. Submitting requires a valid
     * mobile number and sends it as both mobile and userName, with an empty area, the designer's
     * area code and the given activity code. An invalid number shows a toast and keeps the dialog
     * open.
     */
    private void showLoginPhoneDialog(String name, String headImg, final String activityCode) {
        if (loginPhoneDialog == null) {
            String mobile = null;
            boolean hasLogin = SharedPrefsUtil.INSTANCE.getBoolean3(getApplicationContext(), "user_info", "hasLogin", false);
            if (hasLogin) {
                mobile = PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.USER_MOBILE, "");
            }
            loginPhoneDialog = DialogFactory.INSTANCE.showDesignerInfoDialog(this, name, headImg, mobile, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    loginPhoneDialog.dismiss();
                    return null;
                }
            }, new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object value) {
                    String phone = (String) value;
                    if (!PhoneUtils.INSTANCE.isMobileNumber(phone)) {
                        ToastUtils2.INSTANCE.showShortToast(getApplicationContext(), "请输入正确的手机号");
                    } else {
                        submitOrder(designerAreaCode, phone, phone, "", activityCode);
                        loginPhoneDialog.dismiss();
                    }
                    return null;
                }
            }
        );
        } else if (!loginPhoneDialog.isShowing()) {
            loginPhoneDialog.show();
        }
    }

    /**
     * Same reuse rule as the other dialogs: built once, then only re-shown. The city button loads
     * cities on first use, and the picker reports its choice through setLocationText. Submitting
     * sends designerAreaCode and the given activity code.
     */
    private void showGetDesignDialog(final String activityCode) {
        if (getDesignDialog == null) {
            String mobile = null;
            boolean hasLogin = SharedPrefsUtil.INSTANCE.getBoolean3(getApplicationContext(), "user_info", "hasLogin", false);
            if (hasLogin) {
                mobile = PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.USER_MOBILE, "");
            }
            getDesignDialog = DialogFactory.INSTANCE.showGetDesignDialog(this, 0, mobile, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (cityList.isEmpty()) {
                        loadCities();
                    } else {
                        showCityPicker();
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                        @Override
                        public Unit invoke() {

                            getDesignDialog.dismiss();
                            return null;
                        }
                    }, new Function1<Object, Unit>() {
                        @Override
                        public Unit invoke(Object value) {
                            String phone = (String) value;
                            if (!PhoneUtils.INSTANCE.isMobileNumber(phone)) {
                                com.base.util.ToastUtils2.INSTANCE.showShortToast(getApplicationContext(), "请输入正确的手机号");
                            } else {
                                submitOrder(designerAreaCode, phone, phone, "", activityCode);
                                getDesignDialog.dismiss();
                            }
                            return null;
                        }
                    }, activityCode, designerCity, designerAreaCode);
        } else if (!getDesignDialog.isShowing()) {
            getDesignDialog.show();
        }
    }

    /**
     * On Android M and later, a denied CALL_PHONE permission is requested with code 1011.
     * onRequestPermissionsResult then dials the same contact number once it is granted.
     */
    private void callPhone() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.INSTANCE.isPermissionDenied(Manifest.permission.CALL_PHONE)) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 1011);
            } else {
                CustomCommonUtil.callPhone(this, this.getResources().getString(R.string.contact_phone));
            }
        } else {
            CustomCommonUtil.callPhone(this, this.getResources().getString(R.string.contact_phone));
        }
    }

    /**
     * Finds the toolbar and content views, configures WebSettings, registers six JavaScript
     * bridges and installs the page, download and chrome clients.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        operateView = (AppCompatTextView) findViewById(R.id.tv_operate);
        backView = (AppCompatImageView) findViewById(R.id.iv_return);
        titleView = (AppCompatTextView) findViewById(com.ixlevia.R.id.tv_title);
        shareView = (AppCompatImageView) findViewById(R.id.iv_share);
        contentWrapper = (LinearLayout) findViewById(R.id.ll_wrapper);
        webView = (WebView) findViewById(R.id.webview);


        webView.setBackgroundColor(Color.TRANSPARENT);
        // Runs after shareView is assigned above, because initButtons may attach its click
        // listener.
        initButtons();
        WebSettings webSettings = webView.getSettings();
        webSettings.setLightTouchEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);//启用DOM存储API。
        webSettings.setJavaScriptEnabled(true);


        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);//使用HTML5 Application Cache功能。
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);//允许HTTPS页面加载HTTP内容
        }
        webSettings.setAppCachePath(getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
        // LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 1024 * 1024 * 10 = 10,485,760 bytes, that is 10 MB.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);//设置应用程序缓存容量的最大值。
        webSettings.setAllowFileAccess(true);//启用WebView访问文件数据。

        // Prefixes the default user agent with "valmetor_1.4.0 ", so servers can tell requests
        // from this app apart.
        String userAgent = "valmetor_" + "1.4.0" + " " + webSettings.getUserAgentString();
        webSettings.setUserAgentString(userAgent);


        webSettings.setPluginState(WebSettings.PluginState.ON);//设置插件状态


        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//设置此WebView的渲染优先级。

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setGeolocationEnabled(true);

        // Each object is reachable from page scripts under the given name, for example
        // callphone.stepToCallPhone(number). Bridge methods are called on a WebView background
        // thread, not the main thread.
        SeeBigPictureJsBridge seeBigPictureJsInterface = new SeeBigPictureJsBridge();
        webView.addJavascriptInterface(seeBigPictureJsInterface, "seebigpicture");//第二个参数是JS中使用的对象名
        CallPhoneJsBridge callPhoneJsInterface = new CallPhoneJsBridge();
        webView.addJavascriptInterface(callPhoneJsInterface, "callphone");
        DesignTopJsBridge designTopTalkJsInterface = new DesignTopJsBridge();
        webView.addJavascriptInterface(designTopTalkJsInterface, "designTopTalk");
        DesignMiddleJsBridge designMiddleJsInterface = new DesignMiddleJsBridge();
        webView.addJavascriptInterface(designMiddleJsInterface, "designMiddleTalk");
        DesignHeadJsBridge designHeadJsInterface = new DesignHeadJsBridge();
        webView.addJavascriptInterface(designHeadJsInterface, "designHeadClick");
        RecommendJsBridge recommendJsInterface = new RecommendJsBridge();
        webView.addJavascriptInterface(recommendJsInterface, "recommendClick");

        // Downloads are not saved here; FileDownloadListener passes the URL to an ACTION_VIEW
        // intent.
        webView.setDownloadListener(new FileDownloadListener());
        webView.setWebViewClient(new BrowserWebViewClient());

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin,
                                                           GeolocationPermissions.Callback callback) {
                // Grants location only to app-host origins (see isAppHost), and the false argument
                // means the decision is not retained.
                callback.invoke(origin, isAppHost(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                originTitle = title;
                Logger.INSTANCE.logError("Peter", "mOriginTitle is " + originTitle);
                if (TextUtils.isEmpty(title)) {
                    return;
                }

                MobclickAgent.onPageStart(title);
                // Titles longer than 6 characters are cut to 5 plus "...": a 7-character title
                // ABCDEFG shows as ABCDE..., while a 6-character title is shown whole.
                final String data = title.length() > 6 ? title.substring(0, 5) + "..." : title;

                // The text is set through view.post so it runs on the view's thread.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        titleView.setText(data);
                    }

                });
            }
        });
    }

    /**
     * Routes special URLs to other screens or apps, and reloads all other navigations with token
     * and area code. It also keeps currentUrl, the close label and the loading overlay in step
     * with finished pages.
     */
    private class BrowserWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Compared before currentUrl is replaced below, so this detects the page that
            // loadCurrentUrl requested.
            if (currentUrl.equalsIgnoreCase(url)) {
                isOriginalPage = true;
            }
            saveLastPullTime();
            if (!url.contains("phone://login")) {
                currentUrl = url;
            }
            loadingView.setVisibility(View.GONE);
            contentWrapper.setVisibility(View.VISIBLE);
            // Clears isLoadingUrl so a later login broadcast or activity result can load again.
            onPageLoaded();
            super.onPageFinished(view, url);

            // "关闭" (close) is offered only when there is history to leave and this is not a share
            // page.
            if (webView.canGoBack() && !webShare) {
                operateView.setText("关闭");
                operateView.setVisibility(View.VISIBLE);
            } else {
                operateView.setVisibility(View.GONE);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Opens LoginActivity with this activity's extras and closes the browser. A forward
            // value of 0, which getInt also returns when the key is absent, is sent as 1; any
            // other value is passed on.
            if (url.contains("phone://login")) {//如果是登陆页面
                final Intent intent = new Intent(view.getContext(), LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("login_from_type", 1);
                intent.putExtra("login_type", 0);
                intent.putExtras(extras);
                if (getIntent().getExtras().getInt("forward") == 0) {
                    intent.putExtra("forward", 1);
                } else {
                    intent.putExtra("forward", getIntent().getExtras().getInt("forward"));
                }
                //获取上次调用的Forward,将其写入新的Intent中，
                startActivity(intent);
                finish();
                return true;
            } else if (url.contains("phone://home")) {
                ARouter.getInstance().build("/home/home").navigation();
                finish();
                return true;
            } else if (url.contains("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL)
                        .setData(Uri.parse(url)));
                return true;
            } else if (url.contains("vshow/ajj/pano/ajj_all.html")) {
                startActivity(new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(url)));
                return true;
            } else if (url.contains("youpin")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else if (url.contains("sales/newhouse") || url.contains("sales/oldhouse")) {
                extras.putString("url", url);
            }
            // Token is added only for app hosts, but the area code is added to any URL. Returning
            // true after loadUrl stops the WebView from also loading the undecorated URL.
            String tokenUrl = appendToken(url);
            String tokenAreaUrl = appendAreaCode(tokenUrl);
            view.loadUrl(tokenAreaUrl);

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A URL containing "logout" clears the user_info preferences and runs the app logout.
            // Other URLs are decorated before being passed to the superclass.
            if (url.contains("logout")) {
                PreferenceUtils.clearPreferences(getApplicationContext(), "user_info");
                CustomCommonUtil.onLogout(getApplicationContext());
            } else {
                String tokenUrl = appendToken(url);
                super.onPageStarted(view, appendAreaCode(tokenUrl), favicon);
            }
        }
    }

    /**
     * 文件下载事件监听器
     */
    private class FileDownloadListener implements android.webkit.DownloadListener {

        /**
         * Hands the download URL to whichever app handles ACTION_VIEW; the other arguments are not
         * used.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimeType, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

        }
    }


    /**
     * 保存最后更新时间
     */
    private void saveLastPullTime() {
        // Writes the current local time as yyyy-MM-dd HH:mm:ss under "lastpulltime". commit writes
        // synchronously, and this runs at start and after every finished page.
        SharedPreferences.Editor editor = prefs.edit();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = formatter.format(new Date());
        editor.putString("lastpulltime", date);
        editor.commit();
    }


    public void onPageLoaded() {
        isLoadingUrl = false;
    }

    /**
     * Returns at once while a load is pending. Re-decorating an already decorated URL adds
     * nothing, because appendToken and appendAreaCode skip keys already present. The log masks the
     * token: ?token=abc&areaCode=101 is logged as ?token=***&areaCode=101.
     */
    protected void loadCurrentUrl() {
        if (isLoadingUrl) {
            return;
        }
        isLoadingUrl = true;
        if (!(currentUrl.contains(RemoteApi.NEARBY_SITE_LIST_DETAILS) || currentUrl.contains("faq?"))) {
            String tokenUrl = appendToken(currentUrl);
            currentUrl = appendAreaCode(tokenUrl);
        }
        // handleUrl receives the decorated URL before the WebView loads it.
        CustomCommonUtil.handleUrl(this, currentUrl);
                Logger.INSTANCE.logError("webUrl",currentUrl.replaceAll("token=[^&]*", "token=***"));



        webView.loadUrl(currentUrl);


    }

    /**
     * 初始化“导航栏”
     */
    public void initNavigation() {


        // The toolbar back arrow takes the same path as the system back key.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();

            }
        });
        backView.setVisibility(View.VISIBLE);


        // The close label finishes the activity; with judgeMode 1 it first opens the home route.
        operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (judgeMode == 1) {
                    //返回首页
                    ARouter.getInstance().build("/home/home").navigation();

                }
                finish();
            }
        });
        loadCurrentUrl();
    }


    @Override
    public void onBackPressed() {
        // In mode 0, back steps through WebView history and leaves only when there is none. Any
        // other mode goes to the home route and finishes.
        if (judgeMode == 0) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {

            ARouter.getInstance().build("/home/home").navigation();

            finish();

        }
    }

    /**
     * Builds the schema.org ViewAction that onStart reports to App Indexing and onStop ends, both
     * through the same client.
     */
    public Action getAppIndexAction() {
        Thing viewAction = new Thing.Builder()
                .setName("InternalBrowser Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(viewAction)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        AppIndex.AppIndexApi.start(client, getAppIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getAppIndexAction());
        client.disconnect();
        // Clearing the flag makes the running progress thread leave its loop after its current
        // sleep.
        if (htmlType != 0) {
            progressRunning = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Starts a new thread on each resume. Every 300 ms it sends the tick and increments it,
        // wrapping after 5, so levels run 0,1,2,3,4,5,0 and one cycle takes 1.8 s. The flag and
        // identity checks after the sleep keep a stopped or replaced thread from sending.
        if (htmlType != 0) {
            progressRunning = true;
            progressThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (progressRunning && progressThread == Thread.currentThread()) {
                        if (progressTick > 5) {
                            progressTick = 0;
                        }
                        android.os.Message message = messageHandler.obtainMessage();
                        message.arg1 = progressTick;
                        message.what = MSG_PRICE_LEVEL;
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (!progressRunning || progressThread != Thread.currentThread()) { break; }
                        messageHandler.sendMessage(message);
                        progressTick ++;
                    }
                }
            });
            progressThread.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the page-view record under the text currently shown in the title view.
        MobclickAgent.onPageEnd(getTitleText());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {

        // Resources are released before the superclass finishes destruction, while the views and
        // receiver are still attached.
        releaseResources();
        super.onDestroy();
    }

    /**
     * Clears cookies, cancels pending calls, detaches and destroys the WebView, and unregisters
     * the receiver, ignoring any exception from that. It then dismisses every open dialog, drops
     * queued handler messages such as price ticks, and clears the static instance.
     */
    private void releaseResources() {
        clearCookies(this);
        for (Call responseCall : pendingCalls) {
            // Only calls whose isExecuted is true are cancelled; enqueue marks a call as executed,
            // so each call added to pendingCalls here qualifies.
            if (responseCall.isExecuted()) {
                responseCall.cancel();
            }
        }
        if (webView != null) {
            // The WebView is removed from its parent before destroy is called.
            mainView.removeView(webView);
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
        }
        if (loginReceiver != null) {
            try {
                unregisterReceiver(loginReceiver);
            } catch (Exception e) {
                //ignore
            }
        }

        if (priceDialog != null && priceDialog.isShowing()) {
            priceDialog.dismiss();
        }
        if (cityPickerDialog != null && cityPickerDialog.isShowing()) {
            cityPickerDialog.dismiss();
        }
        if (loginPhoneDialog != null && loginPhoneDialog.isShowing()) {
            loginPhoneDialog.dismiss();
        }
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
        }
        if (getDesignDialog != null && getDesignDialog.isShowing()) {
            getDesignDialog.dismiss();
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        messageHandler.removeCallbacksAndMessages(null);
        if (instance != null) {
            instance=null;
        }

    }

    /**
     * 为Url拼接Token
     * UrL分为含"？"与不含"？"两种
     * 不含——》加上"？"
     * 若不含token字段则加上token,
     * 若含token=null，则将null替换为token。
     */
    private String appendToken(String url) {
        // Returns the URL unchanged when the stored token is empty, the URL is null or its host is
        // not an app host. Any occurrence of "token" already in the URL stops a new one from being
        // added. For example, with token abc, /page?id=7 becomes /page?id=7&token=abc and /page
        // becomes /page?token=abc.
        String token = PreferenceUtils.getString2(getApplicationContext(), PreferenceUtils.PreferenceKey.USER_TOKEN, "");

        if (!TextUtils.isEmpty(token) && (url != null) && isAppHost(url)) {
            if (!url.contains("?")) {
                url += "?";
            }

            if (!url.contains("token")) {
                if (!url.endsWith("?")) {
                    url += ("&token=" + token);
                } else {
                    url += ("token=" + token);
                }
            }

            // A page that asks for token=null has the literal null replaced, so ?token=null
            // becomes ?token=abc.
            if (url.contains("token=null")) {
                url = url.replace("token=null", "token=" + token);
            }

            return url;
        } else {
            return url;
        }
    }

    /**
     * Compares the lowercased host with valmetor.com and its subdomains, then with the host of
     * RemoteApi.HOST. Host shop.valmetor.com passes, xvalmetor.com does not, and URLs with no
     * host, such as tel: links, return false.
     */
    private boolean isAppHost(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        if (host.equals("valmetor.com") || host.endsWith(".valmetor.com")) {
            return true;
        }
        String apiHost = Uri.parse(RemoteApi.HOST).getHost();
        return apiHost != null && host.equalsIgnoreCase(apiHost);
    }

    /**
     * Adds areaCode from SELECTED_CITY_CODE, defaulting to "101", to any URL that does not already
     * contain "areaCode". The host is not checked: /list becomes /list?areaCode=101 and /list?a=1
     * becomes /list?a=1&areaCode=101.
     */
    private String appendAreaCode(String url) {
        if (url != null) {

            if (!url.contains("?")) {
                url += "?";
            }

            if (!url.contains("areaCode")) {
                if (!url.endsWith("?")) {

                    url += ("&areaCode=" + PreferenceUtils.getString2(this, PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, "101"));
                } else {
                    url += ("areaCode=" + PreferenceUtils.getString2(this, PreferenceUtils.PreferenceKey.SELECTED_CITY_CODE, "101"));
                }

            }

            return url;
        } else {
            return url;
        }
    }

    /**
     * 清除Cookie
     */
    private void clearCookies(Context context) {
        // Removes every WebView cookie and syncs the removal; runs on destroy.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Returns the displayed title, which may be shortened by onReceivedTitle.
     */
    public String getTitleText() {
        return titleView.getText().toString();
    }

    /**
     * The submit callback checks city, area, nickname and phone in that order. The first failure
     * shows a toast and keeps the dialog open. When every check passes, the order is sent with
     * selectedCityCode and no activity code. The third callback opens the city picker and loads
     * cities on first use.
     */
    private void showBookingDialog() {
        if (priceDialog == null) {
            priceDialog = DialogFactory.INSTANCE.showPriceDialog(this, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (selectedCityCode.equals("-1")) {
                        com.base.util.ToastUtils2.INSTANCE.showShortToast(getApplication(), "请选择所在城市");
                    } else if (TextUtils.isEmpty(priceDialog.getArea())) {
                        com.base.util.ToastUtils2.INSTANCE.showShortToast(getApplication(), "请输入房屋面积");
                    } else if (TextUtils.isEmpty(priceDialog.getNickname())) {
                        com.base.util.ToastUtils2.INSTANCE.showShortToast(getApplication(), "请输入您的昵称");
                    } else if (!PhoneUtils.INSTANCE.isMobileNumber(priceDialog.getPhone())) {
                        com.base.util.ToastUtils2.INSTANCE.showShortToast(getApplication(), "请输入正确的手机号码");
                    } else {
                        submitOrder(selectedCityCode, priceDialog.getPhone(), priceDialog.getNickname(), priceDialog.getArea(), null);
                        priceDialog.dismiss();
                    }
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    priceDialog.dismiss();
                    return null;
                }
            }, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    if (cityList.isEmpty()) {
                        loadCities();
                    } else {
                        showCityPicker();
                    }
                    return null;
                }
            });
        } else if (!priceDialog.isShowing()) {
            priceDialog.show();
        }
    }

    /**
     * The picker is created with the current cityList and re-shown on later calls. A choice
     * updates selectedCityCode and the city text of whichever of the two order dialogs already
     * exist.
     */
    private void showCityPicker() {
        if (cityPickerDialog == null) {
            cityPickerDialog = DialogFactory.INSTANCE.showCityPickely(this, cityList, new Function1<Object, Unit>() {
                @Override
                public Unit invoke(Object value) {
                    CityBean cityBean = (CityBean) value;
                    selectedCityCode = cityBean.getCode();
                    if (getDesignDialog != null) {
                        getDesignDialog.setLocationText(cityBean.getName());
                    }
                    if (priceDialog != null) {
                        priceDialog.setCity(cityBean.getName());
                    }
                    return null;
                }
            });
        } else {
            cityPickerDialog.show();
        }
    }

    /**
     * A non-empty reply replaces cityList and opens the picker. An empty list changes nothing, and
     * failures show the message while the activity is alive.
     */
    private void loadCities() {
        OrderService service = RetrofitFactory.Companion.getRetrofit().create(OrderService.class);
        Call<ApiResponse<CityListBean>> responseCall = service.getCityList();
        pendingCalls.add(responseCall);
        responseCall.enqueue(new ApiCallback<ApiResponse<CityListBean>>() {
            @Override
            protected void onSuccess(ApiResponse response) {
                onSuccessResponse(response);
            }

            @Override
            protected void onSpecial(ApiResponse response) {
                onSpecialResponse(response);
            }

            protected void onSpecialResponse(ApiResponse<CityListBean> response) {
            }

            protected void onSuccessResponse(ApiResponse<CityListBean> response) {
                if (!AppUtils.isActivityAlive(InternalBrowserActivity.this)) { return; }
                if (response.getModelData() != null && response.getModelData().getAreaList().size() > 0) {
                    cityList.clear();
                    cityList.addAll(response.getModelData().getAreaList());
                    showCityPicker();
                }
            }

            @Override
            protected void onFail(String message) {
                if (AppUtils.isActivityAlive(InternalBrowserActivity.this)) {
                    ToastUtils2.INSTANCE.showShortToast(InternalBrowserActivity.this, "" + message);
                }
            }
        });
    }

    /**
     * Creates the non-cancellable spinner once and shows it. Later calls relabel and re-show it
     * only if it is hidden.
     */
    private void showProgress(String content) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this)
                    .setStyle(LoadingDialog.SpinnerStyle.SPIN_INDETERMINATE)
                    .setLabel(content)
                    .setCancellable(false)
                    .setAnimationSpeed(2)
                    .setDimAmount(0.5f);
            loadingDialog.setLabel(content);
            loadingDialog.show();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.setLabel(content);
            loadingDialog.show();
        }
    }

    private void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Posts {"id": designerId} as JSON; failures are ignored. shareTitle is set only when the name
     * is non-empty, and shareSubTitle only when the style list has entries.
     */
    private void loadDesignerInfo(String designerId) {
        StarDesignerApi api = RetrofitFactory.Companion.getRetrofit().create(StarDesignerApi.class);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", designerId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(paramsMap));
        Call<IResponse<StarDesignerBean>> responseCall = api.getDesignerDetail(body);
        pendingCalls.add(responseCall);
        responseCall.enqueue(new IApiCallback<IResponse<StarDesignerBean>>() {
            @Override
            public void onLoadSuccess(IResponse<StarDesignerBean> data) {
                onDesignerLoaded(data);
            }

            @Override
            public void onLoadFailure(String message) {
            }

            protected void onDesignerLoaded(IResponse<StarDesignerBean> response) {
                if (response.getData() != null) {
                    if (!TextUtils.isEmpty(response.getData().getDesignerName())) {
                        shareTitle = "设计师@" + response.getData().getDesignerName() + "的主页";
                    }
                    if (response.getData().getStyleList() != null && response.getData().getStyleList().size() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        // Styles are joined with "、", so two styles A and B give A、B with no
                        // trailing separator.
                        for (int i = 0; i < response.getData().getStyleList().size(); i ++) {
                            buffer.append((String) response.getData().getStyleList().get(i));
                            if (i != response.getData().getStyleList().size() - 1) {
                                buffer.append("、");
                            }
                        }
                        shareSubTitle = "从业" + response.getData().getDesignPeriod() + "年,在" + response.getData().getCityName() + ",擅长" + buffer.toString() + ",我最喜欢Ta的设计";
                    }
                    // Each designer field is overwritten only by a non-null value, so missing data
                    // keeps the previous value, initially "".
                    if (response.getData().getCityName() != null) {
                        designerCity = response.getData().getCityName();
                    }
                    if (response.getData().getAreaCode() != null) {
                        designerAreaCode = response.getData().getAreaCode();
                    }
                    if (response.getData().getDesignerName() != null) {
                        designerName = response.getData().getDesignerName();
                    }
                    if (response.getData().getHeadImg() != null) {
                        designerHeadImg = response.getData().getHeadImg();
                    }
                }
            }
        });
    }

    /**
     * Sends areaCode, mobile, userName, area and the UMENG_CHANNEL market as JSON; activityCode is
     * added only when non-empty. The progress spinner opens first and is dismissed on success or
     * failure, with a toast either way.
     */
    private void submitOrder(String areaCode, String mobile, String userName, String area, String activityCode) {
        OrderService service = RetrofitFactory.Companion.getRetrofit().create(OrderService.class);
        Map<String, String> params = new HashMap<>();
        params.put("areaCode", areaCode);
        params.put("mobile", mobile);
        params.put("userName", userName);
        params.put("area", area);
        params.put("applicationMarket", AppUtils.getMetaData(getApplication(), "UMENG_CHANNEL"));
        if (!TextUtils.isEmpty(activityCode)) {
            params.put("activityCode", activityCode);
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(params));
        Call<IResponse<Object>> responseCall = service.addDecorateOrder(body);
        pendingCalls.add(responseCall);
        showProgress("预约中");
        responseCall.enqueue(new IApiCallback<IResponse<Object>>() {
            @Override
            public void onLoadSuccess(IResponse<Object> data) {
                onOrderSuccess(data);
            }

            @Override
            public void onLoadFailure(String message) {
                dismissProgress();
                if (AppUtils.isActivityAlive(InternalBrowserActivity.this)) {
                    ToastUtils2.INSTANCE.showShortToast(InternalBrowserActivity.this, message + "预约失败");
                }
            }

            protected void onOrderSuccess(IResponse<Object> response) {
                com.base.util.ToastUtils2.INSTANCE.showShortToast(getApplicationContext(), "预约成功");
                dismissProgress();
            }
        });
    }

    /**
     * Fire-and-forget: the reply is ignored and the call is not put in pendingCalls.
     */
    private void recordDesignerView(String designerId) {
        StarDesignerApi api = RetrofitFactory.Companion.getRetrofit().create(StarDesignerApi.class);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("id", designerId);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(paramsMap));
        api.clickDesigner(body).enqueue(new IApiCallback() {
            @Override
            public void onLoadFailure(String message) {
            }

            @Override
            public void onLoadSuccess(Object data) {
            }
        });
    }

    /**
     * Any request code is accepted, and a null intent is ignored. Result code 0 or 1 switches
     * currentUrl to the decoration-log page of the returned orderNo and reloads; 1 also shows a
     * comment success toast. The reload is skipped while another load is pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data == null) {
            return;
        }
        switch(resultCode){
            case 0:
                currentUrl =RemoteApi.HOST + "app/decorateLog/view?appType=2&ordersNo=" + data.getStringExtra("orderNo");
                loadCurrentUrl();
                break;
            case 1:
                ToastUtils.showToast(getApplicationContext(), "播报评论成功");
                currentUrl =RemoteApi.HOST + "app/decorateLog/view?appType=2&ordersNo=" + data.getStringExtra("orderNo");
                loadCurrentUrl();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles the 1011 request from callPhone: the first result decides between dialing the
        // contact number and a no-permission toast. An empty result array does nothing.
        if (requestCode == 1011) {
            if (grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    CustomCommonUtil.callPhone(this, this.getResources().getString(R.string.contact_phone));
                } else {
                    ToastUtils2.INSTANCE.showShortToast(this, "没有拨打电话的权限");
                }
            }
        }
    }

    /**
     * Called from page scripts as recommendClick. Type 1 opens an article share page, type 2 a
     * case page, and type 3 a designer page; any other type opens the URL plainly. Each opens a
     * new browser on the same route.
     */
    public class RecommendJsBridge {
        /**
         * 参数格式：type,designerId,image,url
         */
        @JavascriptInterface
        public void recommendClick(String params) {
            Logger.INSTANCE.logError("Peter", "RecommendClick is " + params);
            // The single-string form needs exactly four comma-separated parts:
            // type,designerId,image,url. A URL containing a comma therefore yields more parts and
            // is ignored. A non-numeric type makes parseInt throw.
            String[] party = params.split(",");
            if (party.length == 4) {
                recommendClick(Integer.parseInt(party[0]), party[1], party[2], party[3]);
            }
        }
        @JavascriptInterface
        public void recommendClick(int type, String designerId, String image, String url) {
            Logger.INSTANCE.logError("Peter", "---->type is " + type + "---designerId is " + designerId + "---image is " + image + "----" + url);
            if (type == 1) {
                ARouter.getInstance().build("/web/webViewPage")
                        .withString("url", url)
                        .withInt("html_type", 1)
                        .withString("web_share_title", "")
                        .withString("web_share_pic", image)
                        .withBoolean("web_share", true)
                        .navigation();

            } else if (type == 2) {
                // A designer id of null or the text "null" opens the case without the designer
                // button group.
                if (designerId == null || designerId.equals("null")) {
                    ARouter.getInstance().build("/web/webViewPage")
                            .withString("url", url)
                            .withInt("html_type", 2)
                            .withBoolean("web_share", true)
                            .withString("web_share_title", "")
                            .withString("web_share_pic", image)
                            .navigation();
                } else {
                    ARouter.getInstance().build("/web/webViewPage")
                            .withString("url", url)
                            .withBoolean("web_share", true)
                            .withInt("html_type", 2)
                            .withString("web_share_title", "")
                            .withString("web_share_pic", image)
                            .withBoolean("case_web_designer", true)
                            .withString("case_designer_id", designerId)
                            .navigation();

                }
            } else if (type == 3) {
                // html_type 3 makes the new page load designer info even without
                // case_web_designer, and String.valueOf turns a null id into "null".
                ARouter.getInstance().build("/web/webViewPage")
                        .withString("url", url)
                        .withBoolean("web_share", true)
                        .withInt("html_type", 3)
                        .withString("case_designer_id", String.valueOf(designerId))
                        .navigation();
            } else {
                ARouter.getInstance().build("/web/webViewPage")
                        .withString("url", url)
                        .navigation();
            }
        }
    }

    /**
     * Expects "designerId,url" with exactly two comma-separated parts, and opens the designer page
     * as html_type 3 with sharing on.
     */
    public class DesignHeadJsBridge {
        @android.webkit.JavascriptInterface
        public void designHeadClick(String params) {
            String[] party = params.split(",");
            if (party.length == 2) {
                designHeadClick(party[0], party[1]);
            }
        }
        @android.webkit.JavascriptInterface
        public void designHeadClick(String designerId, String url) {
            Logger.INSTANCE.logError("Peter", "---->designerId is " + designerId + "---url is " + url);
            ARouter.getInstance().build("/web/webViewPage")
                    .withString("url", url)
                    .withBoolean("web_share", true)
                    .withInt("html_type", 3)
                    .withBoolean("case_web_designer", true)
                    .withString("case_designer_id", designerId)
                    .navigation();
        }

    }

    public class DesignMiddleJsBridge {

        /**
         * Type 1 sends MSG_OPEN_GET_DESIGN to messageHandler so the dialog is built on the main
         * thread; other types open this app by its own package name.
         */
        @android.webkit.JavascriptInterface
        public void designMiddleTalk(int type) {
            Logger.INSTANCE.logError("Peter", "thread name is " + Thread.currentThread().getName());
            if (type == 1) {
                android.os.Message message = new android.os.Message();
                message.what = MSG_OPEN_GET_DESIGN;
                messageHandler.sendMessage(message);
            } else {
                PackageUtil.INSTANCE.openByPackageName(getApplicationContext(), getPackageName());
            }
        }
    }

    /**
     * Type 1 records a view of caseDesignerId and opens the chat link from "props"/"url_meiqia"
     * when one is set; other types open this app by its own package name.
     */
    public class DesignTopJsBridge {
        @android.webkit.JavascriptInterface
        public void designTopTalk(int type) {
            if (type == 1) {
                recordDesignerView(caseDesignerId);
                String link = SharedPrefsUtil.INSTANCE.getString3(InternalBrowserActivity.this, "props", "url_meiqia", "");
                if (!TextUtils.isEmpty(link)) {
                    MobclickAgent.onEvent(InternalBrowserActivity.this, "article_detail_bottom_designer");// 埋点

                    ARouter.getInstance().build("/web/webViewPage").withString("url", link).navigation();
                }
            } else {
                PackageUtil.INSTANCE.openByPackageName(getApplicationContext(), getPackageName());
            }
        }
    }

    public class CallPhoneJsBridge {
        @android.webkit.JavascriptInterface
        public void stepToCallPhone(final String phone) {
            // Posted to the WebView's thread because WebView methods such as getUrl must run
            // there. The number is dialed only while the shown page is on an app host.
            webView.post(new Runnable() {
                @Override
                public void run() {
                    String pageUrl = webView.getUrl();
                    if (pageUrl != null && isAppHost(pageUrl)) {
                        CustomCommonUtil.callPhone(InternalBrowserActivity.this, phone);
                    }
                }
            });
        }
    }

    /**
     * Opens SeeBigPictureActivity with type 2, the picture JSON from the page and the starting
     * position.
     */
    public class SeeBigPictureJsBridge {
        @android.webkit.JavascriptInterface
        public void goToSeeBigPicture(String bigpicturejson, int currentposition) {
            Intent intent = new Intent(InternalBrowserActivity.this, SeeBigPictureActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("bigpicturejson", bigpicturejson);
            intent.putExtra("currentposition", currentposition);
            startActivity(intent);
        }
    }
}
