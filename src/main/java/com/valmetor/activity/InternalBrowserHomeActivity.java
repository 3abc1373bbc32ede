package com.valmetor.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.valmetor.Login;
import com.valmetor.R;
import com.valmetor.application.IKJApp;
import com.valmetor.base.RemoteAPI;
import com.valmetor.core.BaseActivity;
import com.valmetor.dec.ui.MainActivity;
import com.valmetor.entity.Book;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.pay_byalipay.Alipay;
import com.valmetor.pay_bywechat.WeChatPay;
import com.valmetor.service.RequestService;
import com.valmetor.util.CommonUtil;
import com.valmetor.util.DialogUtil;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页的内嵌WebView容器Activity
 * 
 * 
 */
public class InternalBrowserHomeActivity extends BaseActivity {

	/**
	 * Name of the SharedPreferences file where saveTime writes the last load time under the key
	 * "lastpulltime".
	 */
	private  String FILE="savelastpulltime";
	private  SharedPreferences sp =null;
	
	public static final String INTENT_EXTRA_KEY_TITLE = "title";
	public static final String INTENT_EXTRA_KEY_URL = "url";
	public static final String BROADCAST_ON_LINE="com.valmetor.online";
	public static final String HOUSE_URL="houseUrl";
	public static final int STATUS_SHAREING = 0x0001;
	public static final int STATUS_SHAREEND = 0x0002;
	public static final String BROADCAST_LOGIN = "com.valmetor.broadcast";
	public static final String BROADCAST_LOGIN_SUCCESS = "com.valmetor.login";
	public static final String BROADCAST_LOGIN_CANCEL = "com.valmetor.cancel";
	public static final String BROADCAST_REGISTER_SUCCESS = "com.valmetor.register";

	/**
	 * Result of the most recent WeChat availability check, kept in a static field shared by all
	 * instances.
	 */
	private static boolean sIsWXAppInstalledAndSupported;

	private Bundle bundle;
	private String bookNo;
	private String token;
	/**
	 * Order details from the last successful getBook response. It is static so refreshPaySuccess
	 * can read dto.getOrderId(), which needs an earlier getBook call to have set it.
	 */
	public static Book dto;
	/** 当前加载的url */
	private String mCurrentUrl;

	private Animation coverRefreshAnimation;

	/** root view */
	private ViewGroup mMainView;
	private WebView mWebView;
	private ImageView mTitleRightImageButton;
	private String mTitle;
	private RelativeLayout mLoadingLayout;
	/**
	 * Set when a page finishes loading at the URL held in mCurrentUrl. A login-cancel broadcast
	 * closes this screen only while this is still false.
	 */
	private boolean isFirstPage;
	private ProgressDialog progressDlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_internal_browser);
		// putWebView and init must run before initListener, because initListener calls
		// refreshData, which shows mLoadingLayout and loads into mWebView.
		putWebView();
		init();
		initListener();
		// Publishes this instance for refreshPaySuccess; finishAll sets it back to null.
		activity=this;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化
	 */
	private void init() {

		// sp must be assigned before saveTime, which writes through it.
		sp=getSharedPreferences(FILE, MODE_PRIVATE);
		saveTime();

		IntentFilter filter2 = new IntentFilter(BROADCAST_LOGIN);
		filter2.addAction(BROADCAST_LOGIN_SUCCESS);
		filter2.addAction(BROADCAST_REGISTER_SUCCESS);
		filter2.addAction(BROADCAST_LOGIN_CANCEL);
		// Both receivers registered here are unregistered in finishAll.
		registerReceiver(loginReceiver, filter2);
		
		IntentFilter house_filter = new IntentFilter(BROADCAST_ON_LINE);
		house_filter.addAction(BROADCAST_ON_LINE);
		registerReceiver(onLineReceiver, house_filter);

		/** title */
		try {
			// A missing extras bundle makes bundle.getString throw. The exception is only printed
			// and mCurrentUrl stays null.
			mTitle = getIntent().getStringExtra(INTENT_EXTRA_KEY_TITLE);
			bundle = getIntent().getExtras();
			mCurrentUrl = bundle.getString(INTENT_EXTRA_KEY_URL);
			// Example with code "110" and token "abc": HOST+"page" becomes
			// HOST+"page?areaCode=110&", and addToken adds nothing before "token" because the URL
			// ends in "&", giving HOST+"page?areaCode=110&token=abc".
			mCurrentUrl = addAreaCode(mCurrentUrl);
			mCurrentUrl = addToken(mCurrentUrl);


		} catch (Exception e) {
			e.printStackTrace();
		}

		mLoadingLayout = (RelativeLayout)findViewById(R.id.loadingView);

		/** determine root view */
		mMainView = (ViewGroup) findViewById(R.id.main);

		progressDlg = new ProgressDialog(this);
		// The dialog is shown while getBook waits for the order detail.
		progressDlg.setMessage(getString(R.string.progressbar_message_uploading_user_icon));
	}

	private void putWebView() {
		mWebView = (WebView) findViewById(R.id.wv);
		mWebView.setBackgroundColor(0x00000000);


		WebSettings webSettings = mWebView.getSettings();
		webSettings.setLightTouchEnabled(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		//-------------webSettings比例修改----------------------
		webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式  
		webSettings.setLoadWithOverviewMode(true);//和setUseWideViewPort(true)一起解决网页自适应问题
		//-------------webSettings比例修改----------------------

		webSettings.setDomStorageEnabled(true);
		//-------------------H5app----------------------------------------------
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);   //开启H5(APPCache)缓存功能
		String appCacheDir = this.getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCacheDir);
		// Page loads skip the HTTP cache, even though an app cache path and size are set.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); 
		// App cache limit of 10 MB (1024*1024*10 = 10,485,760 bytes).
		webSettings.setAppCacheMaxSize(1024*1024*10);
		webSettings.setAllowFileAccess(true);
		// Served pages see the app prefix ahead of the default user-agent string.
		webSettings.setUserAgentString("valmetor_1.4.0 "+webSettings.getUserAgentString());
		Log.i("UserAgent==========", webSettings.getUserAgentString());
		//-------------------H5app----------------------------------------------
		webSettings.setPluginState(WebSettings.PluginState.ON); //打开网页插件
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true); 
		webSettings.setGeolocationEnabled(true); //开启定位
		mWebView.setWebViewClient(new OnWebViewClient());
		//--------------Webview添加定位信息，网页标题同步到Activity标题-------------------------------------------
		mWebView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Location is granted only when the origin's host equals the host of
				// RemoteAPI.HOST, ignoring case. The false last argument means the choice is not
				// retained.
				callback.invoke(origin, Uri.parse(RemoteAPI.HOST).getHost().equalsIgnoreCase(Uri.parse(origin).getHost()), false); //注意：// 通过这个函数的回调 允许使用地理位置 
				super.onGeolocationPermissionsShowPrompt(origin, callback);
			}

			@Override
			public void onReceivedTitle(WebView view, final String title) {
				super.onReceivedTitle(view, title);
				//---------------------添加空判断，如果为空就不改Acitivity的标题-----------------------------
				if(!StringUtil.isEmpty(title)) {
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

	}

	/**
	 * 保存刷新时间
	 */
	private void saveTime() {
		// The pattern gives a 19-character local time string. commit writes synchronously before
		// returning.
		SharedPreferences.Editor editor = sp.edit();
		SimpleDateFormat	format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time=format.format(new Date());
		editor.putString("lastpulltime", time);
		editor.commit();
	}

	public void stopRefreshImage() {

		// Both checks make this a no-op when the button or the animation is absent.
		if (mTitleRightImageButton != null) {
			if (coverRefreshAnimation != null) {
				coverRefreshAnimation.cancel();
			}
			mTitleRightImageButton.clearAnimation();
		}
	}

	protected void refreshData() {
		// This overlay stays visible until onPageFinished hides it.
		mLoadingLayout.setVisibility(View.VISIBLE);
		//导航栏旋转菊花
		if (mTitleRightImageButton != null && coverRefreshAnimation != null) {
			mTitleRightImageButton.startAnimation(coverRefreshAnimation);
		}

		//重新加载登录进来的url
		mCurrentUrl = addToken(mCurrentUrl);
		mCurrentUrl = addAreaCode(mCurrentUrl);
		mWebView.loadUrl(mCurrentUrl);
	}

	@Override
	public void loadViewLayout() {

	}

	@Override
	public void findViewById() {

	}

	public void initListener() {

		getTitleId();

		mTitleLeftImageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InternalBrowserHomeActivity.this.onBackPressed();
			}
		});
		// Loaded before refreshData so the refresh can start the spin animation.
		coverRefreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_rotate);
		refreshData();

	}

	@Override
	public void setListener() {

	}

	@Override
	public void onClickEvent(View v) {

	}

	/**
	 * 后退
	 */
	@Override
	public void onBackPressed() {

		// Back first steps through the WebView history and leaves the screen only when there is
		// none.
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 
	 * <p>
	 * Description:判断微信可用</p> 
	 * @param context
	 */
	private static boolean isWXAppInstalledAndSupported(Context context) {

		IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);

		// Both conditions are needed: WeChat must be installed and must support the API. If either
		// fails, a toast says so and false is returned.
		sIsWXAppInstalledAndSupported = api.isWXAppInstalled() && api.isWXAppSupportAPI();
		if(!sIsWXAppInstalledAndSupported)
			//提示没有安装微信
			DialogUtil.ToastMessage(context, context.getResources().getString(R.string.not_installed_wx));
		return sIsWXAppInstalledAndSupported;   
	} 

	/**
	 *  onDestroy时释放资源
	 */
	@Override
	protected void onDestroy() {
		// Resources are released before the superclass teardown.
		finishAll();
		super.onDestroy();
	}
	/**
	 * 
	* <p>Description: 清除cookie，销毁WebView，注销广播接收器</p> 
	 */
	private void finishAll(){
		// Clears every WebView cookie, not just those of the host.
		removeCookie(this);
		if(mWebView != null) {
			// The WebView is detached from its parent before it is destroyed.
			mMainView.removeView(mWebView);
			mWebView.removeAllViews();
			mWebView.destroyDrawingCache();
			mWebView.destroy();
		}
		if(loginReceiver!=null){
			try {
				// Any exception is swallowed, for example when the receiver is already
				// unregistered.
				unregisterReceiver(loginReceiver);
			} catch (Exception e) {
			}
		}
		if(onLineReceiver!=null){
			try {
				unregisterReceiver(onLineReceiver);
			} catch (Exception e) {
			}
		}
		// Cleared so refreshPaySuccess stops using this destroyed instance.
		if (activity!=null) {
			activity=null;
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private String addToken(String url) {
		// Stored token, or "" when absent. Only URLs that start with RemoteAPI.HOST get a token,
		// and only when the token is non-empty.
		String token = SharedPreferenceUtil.getStringSPAttrs(appcontext,
                SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");

		if (!StringUtil.isEmpty(token) && url != null && url.startsWith(RemoteAPI.HOST)) { 
			if (!url.contains("?")) {
				url = url + "?";
			}
			// Example with token "t9": HOST+"a?b=1" does not end in "?" or "&", so it becomes
			// HOST+"a?b=1&token=t9". The check matches "token" anywhere in the URL, not only as a
			// parameter name.
			if (!url.contains("token")) {
				url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "token=" + token;
			}
			// A URL carrying "token=null" already contains "token", so nothing was appended above.
			// It is rewritten here, for example to "token=t9".
			if (url.contains("token=null")) {
				url = url.replace("token=null", "token=" + token);
			}
		}
		return url;
	}
	private String addAreaCode(String url) {
		// Applies to any non-null URL, whatever its host. Example: "x" becomes "x?areaCode=" plus
		// SelectCity.code plus "&", leaving a trailing "&" for later parameters.
		if(url != null){
			if(!url.contains("?")){
				url = url +"?";
			}
			if (!url.contains("areaCode")) {
				url = url + (url.endsWith("?") || url.endsWith("&") ? "" : "&") + "areaCode=" + SelectCity.code + "&";
			}
		}
		return url;
	}
	
	private class OnWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {

			// Compared before mCurrentUrl is updated below, so isFirstPage records that the URL
			// this screen asked for has finished loading.
			if (mCurrentUrl.equalsIgnoreCase(url)) {
				isFirstPage = true;
			}
			saveTime();//保存刷新时间
			// Login pages are not remembered, so refreshData after a login reloads the page shown
			// before it.
			if (!url.contains("phone://login"))
				mCurrentUrl = url;
			mLoadingLayout.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			stopRefreshImage();
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Links handled in shouldOverrideUrlLoading pass here without calling super. A logout
			// URL clears the "user_info" preferences and cookies, and a URL containing "/center"
			// closes this screen.
			if (url.contains("phone://login") || (url.contains("phone://home"))||(url.contains("tel:")) || (url.contains("vshow/ajj/pano/ajj_all.html"))) {
				//这些地址不做处理
			}else if(url.contains("logout")){
				//退出要清空本地sp，cookie
				SharedPreferenceUtil.clearSP(getApplicationContext(), "user_info");
				CommonUtil.removeCookie(getApplicationContext());
			}else if(url.contains("/center")){//包含/center时关闭当前页面
				finish();
			}else {
				url = addToken(url);
				url = addAreaCode(url);
				super.onPageStarted(view, url, favicon);
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Branches that handle the link fall through to return true, so the WebView does not
			// load it. The newhouse and oldhouse branch and the final else defer to the default
			// behaviour.
			if (url.contains("phone://login")) {
				Intent it = new Intent(view.getContext(), Login.class);
				it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Copies this screen's extras, including any URL stored by the newhouse or
				// oldhouse branch, into the login intent.
				it.putExtras(bundle);
				// A "forward" of 0, which getInt also returns when the key is absent, is sent as
				// 1. Any other value is passed through.
				if (getIntent().getExtras().getInt("forward")==0) {
					it.putExtra("forward", 1);
				}else {
					it.putExtra("forward", getIntent().getExtras().getInt("forward"));
				}
				startActivity(it);
			}else if(url.contains("phone://home")){
				Intent intent = new Intent(InternalBrowserHomeActivity.this,
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

				/**
				 * zhifubao pay
				 */
			}else if (url.contains("phone://zhifubao_pay")) {
				//----解析URL的参数-----------------
				String[] urlParts =  url.split("orderNo=");
				// Example: "...?orderNo=123&token=abc" splits into "123" and "abc", so bookNo is
				// "123" and the token field is "abc". getBook receives the stored token instead. A
				// URL without "orderNo=" has no second part, and the index access throws.
				String[] orderNoAndToken = urlParts[1].split("&token=");

				bookNo = orderNoAndToken[0];
				token=orderNoAndToken.length > 1 ? orderNoAndToken[1] : null;
				String token = SharedPreferenceUtil.getStringSPAttrs(
						appcontext,
						SharedPreferenceUtil.AttrInfo.USER_TOKEN, null);
				getBook(bookNo, token,SelectCity.code,"byalipay");

				/**
				 * wechat pay
				 */
			}else if (url.contains("phone://weixin_pay")) {
				// When the check fails, the toast inside it is the only response and nothing else
				// happens.
				if(isWXAppInstalledAndSupported(InternalBrowserHomeActivity.this)){

					String[] urlParts =  url.split("orderNo=");
					String[] orderNoAndToken = urlParts[1].split("&token=");

					bookNo = orderNoAndToken[0];
					token=orderNoAndToken.length > 1 ? orderNoAndToken[1] : null;
					String token = SharedPreferenceUtil.getStringSPAttrs(
							appcontext,
							SharedPreferenceUtil.AttrInfo.USER_TOKEN, null);
					getBook(bookNo, token,SelectCity.code,"wechat");
				}
			}else if (url.contains("tel:")) {
				// Opens the dialer with the number filled in; it does not place the call.
				startActivity(new Intent(Intent.ACTION_DIAL)
				.setData(Uri.parse(url)));

				/**
				 * 全景展示
				 */
			}else if (url.contains("vshow/ajj/pano/ajj_all.html")) {
				startActivity(new Intent(Intent.ACTION_VIEW)
				.setData(Uri.parse(url)));

			/**
			 * 新房旧房本地方法
			 */
		}else if(url.contains("sales/newhouse") || url.contains("sales/oldhouse")){
				bundle.putString("url", url);
				return super.shouldOverrideUrlLoading(view, url);
			}else {
				return super.shouldOverrideUrlLoading(view, url);
			}
			return true;
		}
	}
	public static InternalBrowserHomeActivity activity;
	private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null)
				return;
			// A login or register success reloads the current page through refreshData, which adds
			// the new token.
			if (intent.getAction().equalsIgnoreCase(BROADCAST_LOGIN_SUCCESS) || intent.getAction().equalsIgnoreCase(BROADCAST_REGISTER_SUCCESS)) {
				refreshData();
			} else if (intent.getAction().equalsIgnoreCase(BROADCAST_LOGIN_CANCEL)) {
				if (!isFirstPage) {
					finish();
				}
			}
		}
	};
	private BroadcastReceiver onLineReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (context == null || intent == null)
				return;
			if (intent.getAction().equalsIgnoreCase(BROADCAST_ON_LINE)) {
				// The broadcast's "url" extra replaces the current URL, and refreshData then adds
				// the token and area code.
				mCurrentUrl=intent.getStringExtra(INTENT_EXTRA_KEY_URL);
				refreshData();
			}
			
		}
	};
	/**
	 * 重新根据订单id加载
	 */
	public static void refreshPaySuccess(){
		if(activity != null){
			// Needs dto to be set by an earlier getBook response. When no instance is published,
			// the call does nothing.
			String url = RemoteAPI.HOST + "order/selectPlanWorkingDate/"+dto.getOrderId();
			url = activity.addToken(url);
			url = activity.addAreaCode(url);
			activity.mWebView.loadUrl(url);
		}
	}
	private void getBook(final String orderNo,String token,String areacode,final String sign) {

		if (progressDlg != null) {
			progressDlg.show();
		}
		//获取订单详情
		RequestService.getOrderDetail(this,orderNo, token,areacode, new Response.Listener<ResponseEntity>() {

			@Override
			public void onResponse(ResponseEntity response) {
				if (progressDlg != null) {
					progressDlg.dismiss();
				}
				// Serializing and reparsing turns the untyped "orderInfo" value into a Book. A
				// null result skips payment.
				dto = JSON.parseObject(JSON.toJSONString(response.modelData.get("orderInfo")),Book.class);
				Log.i("dto++++++++", JSON.toJSONString(response.modelData.get("orderInfo")));
				if(dto != null){
					// Only "wechat" goes to WeChatPay. Any other sign, such as "byalipay", goes to
					// Alipay.
					if (sign.equals("wechat")) {
						WeChatPay.instance(InternalBrowserHomeActivity.this).getId(dto);
					}else {
						Alipay.instance(InternalBrowserHomeActivity.this).pay(dto);	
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
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Applies only to a back key-down when the WebView has no history. Example: a first press
		// at time t shows a toast and sets exitTime to t. A second press at t+1500 ms is within
		// 2000 and exits, while one at t+2500 ms shows the toast again.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& (mWebView == null || !mWebView.canGoBack())) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(this, "再按一次退出"+getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				IKJApp ikApp = (IKJApp) getApplication();
				// The Volley request queue and the image loader are stopped before System.exit
				// ends the process.
				ikApp.getRequestQueue().stop();
				ikApp.getImageLoader().stop();
				System.gc();
				System.exit(0);
			}

			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	/**
	 * 清除cookie
	 */
	private void removeCookie(Context context) {

		// createInstance must come before CookieSyncManager.getInstance, and sync flushes the
		// cookie removal to storage.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		CookieSyncManager.getInstance().sync();
	}

	@Override
	public void initData() {
		
	}
}
