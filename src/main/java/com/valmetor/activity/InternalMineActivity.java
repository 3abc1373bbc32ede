package com.valmetor.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;
import com.valmetor.R;
import com.valmetor.base.RemoteAPI;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.Book;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.pay_byalipay.Alipay;
import com.valmetor.pay_bywechat.WeChatPay;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import com.valmetor.Login;

/**
 * Implementing OnRefreshListener routes the pull-down gesture to onRefresh, which reloads the
 * WebView's current page instead of going through refreshData.
 */
public class InternalMineActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<WebView> {
	public static final String INTENT_EXTRA_KEY_URL = "url";
	public static final String INTENT_EXTRA_KEY_TITLE = "title";
	public static final String BROADCAST_LOGIN = "com.valmetor.broadcast";
	public static final String BROADCAST_LOGIN_SUCCESS = "com.valmetor.login";
	public static final String BROADCAST_REGISTER_SUCCESS = "com.valmetor.register";
	private String token;
	private String bookNo;
	/**
	 * Name of the private preferences file that holds the "lastpulltime" text shown in the
	 * pull-to-refresh header.
	 */
	private String FILE = "savelastpulltime";
	private SharedPreferences sp = null;
	private ProgressDialog progressDlg;
	private boolean mIsPlay;

	private String mTitle;
	private PullToRefreshWebView mWebView;
	private String mCurrentUrl;
	private RelativeLayout mLoadingLayout;
	private ViewGroup mMainView;//顶级视图
	/**
	 * Order from the most recent getBook response; refreshPaySuccess reads its order id, so it
	 * stays null until a payment order has been fetched.
	 */
	public static Book dto;
	/**
	 * Set at the end of onCreate and cleared in finishAll, so the static refreshPaySuccess only
	 * acts while an instance is alive.
	 */
	public static InternalMineActivity activity;
	private static boolean sIsWXAppInstalledAndSupported;
	/**
	 * Guard for refreshData: set when a programmatic load starts and cleared by stopRefreshImage
	 * when the page finishes, so only one such load runs at a time.
	 */
	private boolean refresh;
	private ImageView mTitleRightImageButton;// 标题右侧刷新图标控件
	private Animation coverRefreshAnimation;// 封面刷新动画

	public static final int STATUS_SHAREING = 1;// 分享中状态
	public static final int STATUS_SHAREEND = 2;// 分享结束状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internal_mine);
		// putWebView must run first because refreshData, reached through initListener, loads into
		// mWebView; init must run before initListener because it sets mCurrentUrl.
		putWebView();
		init();
		initListener();
		activity=this;
	}

	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化广播、页面地址与控件
	 */
	private void init() {
		sp = getSharedPreferences(FILE, MODE_PRIVATE);
		// Saving a time here means onRefresh has a label value even before the first page
		// finishes.
		saveTime();
		IntentFilter intentFilter = new IntentFilter(BROADCAST_LOGIN);
		intentFilter.addAction(BROADCAST_LOGIN_SUCCESS);
		intentFilter.addAction(BROADCAST_REGISTER_SUCCESS);
		registerReceiver(uploadReceiver, intentFilter);
		try {
			mTitle = getIntent().getStringExtra(INTENT_EXTRA_KEY_TITLE);
			mCurrentUrl = getIntent().getStringExtra(INTENT_EXTRA_KEY_URL);
			mCurrentUrl = addAreaCode(mCurrentUrl);
			mCurrentUrl = addToken(mCurrentUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mLoadingLayout = (RelativeLayout) findViewById(R.id.loadingview);
		mMainView = (ViewGroup) findViewById(R.id.main);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));

	}

	private void putWebView() {
		mWebView = (PullToRefreshWebView) findViewById(R.id.wv);
		// Zero is a fully transparent colour, so the layout behind the WebView shows through.
		mWebView.setBackgroundColor(0);
		// 设置下拉刷新的显示标签
		mWebView.getLoadingLayoutProxy().setRefreshingLabel("正在刷新");
		mWebView.getLoadingLayoutProxy().setPullLabel("下拉刷新");
		mWebView.getLoadingLayoutProxy().setReleaseLabel("释放开始刷新");
		WebSettings webSettings = mWebView.getRefreshableView().getSettings();
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		/*
		 * 设置缓存目录&缓存模式
		 */
		webSettings.setAppCacheEnabled(true);
		// Cache files go to a private app directory named "cache".
		String appCachePath = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小，我设的是10M
		webSettings.setAllowFileAccess(true);// 可以读取文件缓存(manifest生效)
		// Prefixes the user agent with "valmetor_" and the app version so served pages can tell
		// they are running inside the app.
		webSettings.setUserAgentString("valmetor_" + CommonUtil.getVersionName(this) + " " + webSettings.getUserAgentString());// 加agent特定标示
		webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 支持js打开新窗口
		webSettings.setDatabaseEnabled(true);// 启用H5本地缓存
		webSettings.setGeolocationEnabled(true);// 启用地理定位
		mWebView.getRefreshableView().setWebViewClient(new OnWebViewClient());
		mWebView.getRefreshableView().setWebChromeClient(new WebChromeClient() {
			@Override
			public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
				new AlertDialog.Builder(InternalMineActivity.this)
						.setMessage(origin + " 请求获取您的位置")
						.setPositiveButton("允许", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The last argument, false, means the choice is not retained, so
								// the page is asked again on later requests.
								callback.invoke(origin, true, false);
							}
						})
						.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.invoke(origin, false, false);
							}
						})
						.setCancelable(false)
						.show();
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onReceivedTitle(WebView view, final String title) {
				super.onReceivedTitle(view, title);
				if (!StringUtil.isEmpty(title)) {
					view.post(new Runnable() {

						@Override
						public void run() {
							mTitleTextView.setText(title);
							pageTitleImageView.setVisibility(View.GONE);
						}
					});

				}
			}

		});
		// 下拉刷新事件处理
		mWebView.setOnRefreshListener(this);

	}

	private class OnWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			boolean back = true;
			// 日志中隐藏token的值
			Log.i("URL++++++++++++", url.replaceAll("token=[^&]*", "token=***"));
			if (url.contains("phone://login")) {
				Intent intent = new Intent(view.getContext(), Login.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			
			} else if (url.contains("phone://home")) {
				finish();
			}else if(url.contains("phone://zhifubao_pay")){
				String[] one=url.split("orderNo=");
				String[] two=one[1].split("&token=");
				bookNo=two[0];
				token=two.length > 1 ? two[1] : null;
				getBook(bookNo, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, null), SelectCity.code,"byalipay");
			}else if(url.contains("phone://weixin_pay")){
				// When the app check fails, a toast is shown and the link is still consumed, so
				// nothing loads.
				if (isWXAppInstalledAndSupported(InternalMineActivity.this)) {
					String[] one=url.split("orderNo=");
					String[] two=one[1].split("&token=");
					bookNo=two[0];
					token=two.length > 1 ? two[1] : null;
					getBook(bookNo, SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, null), SelectCity.code,"wechat");	
				}
			}else if (url.contains("tel:")) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else if (url.contains("vshow/ajj/pano/ajj_all.html")) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} else {
				back = super.shouldOverrideUrlLoading(view, url);
			}
			return back;
		}

		/**
		 * 页面指针开始时回调
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Intercepted links are skipped here. A URL containing "logout" clears the "user_info"
			// preferences and the cookies.
			boolean urlNotMatched = !url.contains("phone://login") && !url.contains("phone://home") && !url.contains("tel:") && !url.contains("vshow/ajj/pano/ajj_all.html");

			if (urlNotMatched) {
				if (url.contains("logout")) {
					SharedPreferenceUtil.clearSP(getApplicationContext(), "user_info");
					CommonUtil.removeCookie(getApplicationContext());
				} else {
					url = addToken(url);
					super.onPageStarted(view, addAreaCode(url), favicon);
				}
			}
		}

		/**
		 * 页面加载完成
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			// Ends the pull spinner and stamps the load time. Login-scheme URLs are not stored, so
			// a later refreshData reloads the last real page.
			mWebView.onRefreshComplete();
			saveTime();
			if (!url.contains("phone://login")) {
				mCurrentUrl = url;
			}
			mLoadingLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			stopRefreshImage();
			super.onPageFinished(view, url);
		}

	}

	private void saveTime() {
		// 取得Editor对象
		SharedPreferences.Editor editor = sp.edit();
		// The formatted string is stored as-is and shown verbatim in the pull-to-refresh header;
		// commit writes synchronously.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str = formatter.format(new java.util.Date());
		editor.putString("lastpulltime", str);
		editor.commit();
		
	}

	/**
	 * 描述：停止页面刷新图片
	 */
	public void stopRefreshImage() {
		// The animation is cleared only when the image view exists, but the refresh flag is always
		// reset, which allows refreshData to run again.
		if (mTitleRightImageButton != null) {
			if (coverRefreshAnimation != null) {
				coverRefreshAnimation.cancel();
			}
			mTitleRightImageButton.clearAnimation();
		}
		refresh = false;
	}

	/**
	 * 描述：刷新数据
	 */
	protected void refreshData() {
		if (!refresh) {
			refresh = true;
			if (mTitleRightImageButton != null && coverRefreshAnimation != null) {
				mTitleRightImageButton.startAnimation(coverRefreshAnimation);
			}
			// Re-adding the parameters does nothing when the URL already contains them, because
			// both helpers check for the substrings first.
			mCurrentUrl = addToken(mCurrentUrl);
			mCurrentUrl = addAreaCode(mCurrentUrl);
			mWebView.getRefreshableView().loadUrl(mCurrentUrl);
		}
	}

	public void initListener() {
		getTitleId();
		mTitleLeftImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mTitleLeftImageButton.setVisibility(View.VISIBLE);
		// The animation is loaded before refreshData so the first load can start it.
		coverRefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		refreshData();
	}

	@Override
	public void onBackPressed() {
		// Back moves through the WebView's history first and leaves the activity only when there
		// is no earlier page.
		if (mWebView != null && mWebView.getRefreshableView().canGoBack()) {
			mWebView.getRefreshableView().goBack();
		} else {
			super.onBackPressed();
		}

	}

	private static boolean isWXAppInstalledAndSupported(Context context) {
		// A new API object is created on every call; the result is also kept in the static field.
		// When the check fails, a toast suggests the other payment method.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
		sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();
		if (!sIsWXAppInstalledAndSupported) {
			Toast.makeText(context, "您尚未安装微信，请用支付宝支付", Toast.LENGTH_SHORT).show();
		}
		return sIsWXAppInstalledAndSupported;
	}

	@Override
	protected void onDestroy() {
		finishAll();
		super.onDestroy();
	}

	private void finishAll() {
		removeCookie(this);
		if (mWebView != null) {
			// The WebView is detached from its parent before destroy is called on the inner view.
			mMainView.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroyDrawingCache();
			mWebView.getRefreshableView().destroy();
		}
		if (uploadReceiver != null) {
			try {
				// Unregistering throws IllegalArgumentException if the receiver is not registered,
				// so the failure is swallowed to let teardown finish.
				unregisterReceiver(uploadReceiver);
			} catch (Exception e) {
			}
		}
		if (activity != null) {
			// Clearing the static reference turns refreshPaySuccess into a no-op after
			// destruction.
			activity = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 999 && resultCode == RESULT_OK) {
			refreshData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The token is added only when one is stored, the URL is non-null and its host matches
	 * RemoteAPI.HOST. Any existing "token" substring blocks the addition, and "&" is inserted only
	 * when the URL does not already end in "?" or "&".
	 */
	private String addToken(String url) {
		String token = SharedPreferenceUtil.getStringSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
		if (!StringUtil.isEmpty(token) && null != url && isRemoteHost(url)) {
			if (!url.contains("?")) {
				url = url + "?";
			}
			if (!url.contains("token")) {
				url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "token=" + token;
			}
		}
		return url;
	}

	private boolean isRemoteHost(String url) {
		// URLs without a host, such as "tel:" links or relative paths, return false, so they never
		// get a token.
		String host = Uri.parse(url).getHost();
		String remoteHost = Uri.parse(String.valueOf(RemoteAPI.HOST)).getHost();
		return host != null && remoteHost != null && host.equalsIgnoreCase(remoteHost);
	}

	/**
	 * 添加城市
	 */
	private String addAreaCode(String url) {
		if (null != url) {
			if (!url.contains("?")) {
				url = url + "?";
			}
			if (!url.contains("areaCode")) {
				url = url + "&" + "areaCode=" + SelectCity.code + "&";
			}
		}
		return url;
	}

	private BroadcastReceiver uploadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null) {
				return;
			}
			// BROADCAST_LOGIN is registered too, but only the login-success and register-success
			// actions trigger a reload.
			if (intent.getAction().equalsIgnoreCase(BROADCAST_LOGIN_SUCCESS) || intent.getAction().equalsIgnoreCase(BROADCAST_REGISTER_SUCCESS)) {
				refreshData();
			}
		}
	};

	/**
	 * 下拉刷新事件处理
	 */
	@Override
	public void onRefresh(PullToRefreshBase<WebView> refreshView) {
		// The label shows the time saved by the previous finished load. reload repeats the current
		// URL as the WebView has it, without touching the refresh flag or re-adding parameters.
		mWebView.getLoadingLayoutProxy().setLastUpdatedLabel("最后加载时间:" + sp.getString("lastpulltime", ""));
		mWebView.getRefreshableView().reload();
	}

	/**
	 * The progress dialog is shown before the request and dismissed on both success and error.
	 * sign "wechat" selects WeChatPay, and any other value falls to Alipay.
	 */
	private void getBook(String out_trade_no, String token, String areacode,final String sign) {
		if (progressDlg != null) {
			progressDlg.show();
		}
		RequestService.getOrderDetail(InternalMineActivity.this, out_trade_no, token, areacode, new Response.Listener<ResponseEntity>() {

			@Override
			public void onResponse(ResponseEntity response) {
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
				// orderInfo is serialised back to a JSON string and parsed again so fastjson can
				// map it onto Book.
				dto = JSON.parseObject(JSON.toJSONString(response.modelData.get("orderInfo")), Book.class);
				if (dto != null) {
					if(sign.equals("wechat")){
					 WeChatPay.instance(InternalMineActivity.this).getId(dto);
					}else{
					 Alipay.instance(InternalMineActivity.this).pay(dto);	
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
			}
		});
	}
	public static void refreshPaySuccess() {
		if (activity != null) {
		// Builds the working-date URL from RemoteAPI.HOST and the order id of the dto fetched by
		// getBook, then adds the same token and area-code parameters as other loads.
		String url=RemoteAPI.HOST+"order/selectPlanWorkingDate/"+dto.getOrderId();
		  url = activity.addToken(url);
          url = activity.addAreaCode(url);
		  activity.mWebView.getRefreshableView().loadUrl(url);
		}
	}
	private  void removeCookie(Context context) {
	}
	//保存当前Cookie信息 
	public static void synCookies(Context context, String url, String key, String value) {  
	    // Stores one cookie "key=value" for the given URL and syncs the cookie store through
	    // CookieSyncManager.
	    CookieSyncManager.createInstance(context);  
	    CookieManager cookieManager = CookieManager.getInstance();   
	    String sessionKey = key;    
	    String sessionValue = key + "=" + value;   
	    cookieManager.setCookie(url, sessionValue);   
	    CookieSyncManager.getInstance().sync();    
	}
	/**
	 * The BaseActivity hooks from here on are empty; setup happens in onCreate through putWebView,
	 * init and initListener.
	 */
	@Override
	public void loadViewLayout() {
		
	}

	@Override
	public void findViewById() {
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void onClickEvent(View v) {
		
	}

	@Override
	public void initData() {
		
	}
}
