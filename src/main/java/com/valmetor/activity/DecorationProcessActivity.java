/*
 * Shows a web page whose address comes from the "url" intent extra, with a title bar on top and a
 * bottom bar holding online consultation and free reservation entries. The page title reported by
 * the WebView replaces the title text, and every link followed inside the page loads in the same
 * WebView. A footer request fills in the consultation and reservation addresses, which open in
 * InternalBrowserActivity; until it answers, they stay empty and tapping those entries does
 * nothing. The share button offers WeChat, Moments or copying the link, using the url field read
 * in loadViewLayout.
 */
package com.valmetor.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.dialog.DialogFactory;
import com.valmetor.entity.HomeBannerEntity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.CustomCommonUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import kotlin.Unit;

/**
 * 装修流程界面<br/>
 * 展示装修流程
 */
public class DecorationProcessActivity extends BaseActivity {
	// 标题
	private TextView dp_title_tv;
	private ImageView dp_title_return_img, dp_title_share_img;
	// webview
	private WebView dp_wv;
	// 底部布局
	private LinearLayout dp_bottom_layout;
	private RelativeLayout dp_online_consulting_layout,// 在线咨询
			dp_free_reservation_layout;// 免费预约

	// 在线咨询和免费预约的url
	private String consultationUrl = "", appointmentUrl = "", url = "";

	@Override
	public String getUMPageName() {
		return "装修流程";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_decoration_progress);
		// Kept in the field for sharing; if the extra is absent this is null, which
		// TextUtils.isEmpty treats as empty, so the share button shows a toast instead.
		url = getIntent().getStringExtra("url");
	}

	@Override
	public void findViewById() {
		// 标题
		dp_title_return_img = (ImageView) findViewById(R.id.dp_title_return_img);
		dp_title_tv = (TextView) findViewById(R.id.dp_title_tv);
		dp_title_share_img = (ImageView) findViewById(R.id.dp_title_share_img);
		// webview
		dp_wv = (WebView) findViewById(R.id.dp_wv);
		// 底部布局
		dp_bottom_layout = (LinearLayout) findViewById(R.id.dp_bottom_layout);
		// Drawable alpha runs from 0 to 255, so 250 makes the bottom bar only slightly see-through
		// over the page.
		dp_bottom_layout.getBackground().setAlpha(250);
		dp_online_consulting_layout = (RelativeLayout) findViewById(R.id.dp_online_consulting_layout);// 在线咨询
		dp_free_reservation_layout = (RelativeLayout) findViewById(R.id.dp_free_reservation_layout);// 免费预约

	}

	@Override
	public void setListener() {
		dp_title_return_img.setOnClickListener(this);
		dp_title_share_img.setOnClickListener(this);
		dp_online_consulting_layout.setOnClickListener(this);
		dp_free_reservation_layout.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.dp_title_return_img:// 返回
				finish();
				break;
			case R.id.dp_title_share_img:// 分享
				if (!TextUtils.isEmpty(url)) {
					// The four callbacks are Kotlin functions, so each lambda returns
					// Unit.INSTANCE. In the order passed, they share to WeChat friends, share to
					// Moments, copy url to the clipboard as plain text, and do nothing.
					DialogFactory.INSTANCE.showShareDialog(this, () -> {
						CustomCommonUtil.showShare(this, Wechat.NAME, "爱空间标准化装修流程", "16道工序，88道工艺，240道工法，实现产品、服务、交付的标准化", url, false);
						return Unit.INSTANCE;
					}, () -> {
						CustomCommonUtil.showShare(this, WechatMoments.NAME, "爱空间标准化装修流程", "16道工序，88道工艺，240道工法，实现产品、服务、交付的标准化", url, false);
						return Unit.INSTANCE;
					}, () -> {
						((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", url));
						return Unit.INSTANCE;
					}, () -> Unit.INSTANCE);
				} else {
					ToastUtil.getShortToastByString(appcontext, "请先获取分享信息");
				}
				break;
			case R.id.dp_online_consulting_layout:// 在线咨询
				if (!TextUtils.isEmpty(consultationUrl)) {
					Intent oc_intent = new Intent(this, InternalBrowserActivity.class);
					oc_intent.putExtra("url", consultationUrl);
					startActivity(oc_intent);
				}

				break;
			case R.id.dp_free_reservation_layout:// 免费预约
				if (!TextUtils.isEmpty(appointmentUrl)) {
					Intent am_intent = new Intent(this, InternalBrowserActivity.class);
					am_intent.putExtra("url", appointmentUrl);
					startActivity(am_intent);
				}
				break;
		}
	}

	@Override
	public void initData() {
		// 支持js
		dp_wv.getSettings().setJavaScriptEnabled(true);
		dp_wv.setWebChromeClient(new WebChromeClient() {
			public void onReceivedTitle(WebView view, final String title) {
				super.onReceivedTitle(view, title);
				if (!StringUtil.isEmpty(title)) {
					// post queues the title change on the view's message queue instead of setting
					// it inside the callback.
					view.post(new Runnable() {
						@Override
						public void run() {
							dp_title_tv.setText(title);
						}
					});
				}
			}
		});

		dp_wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Here url is the callback parameter, not the field; loading it in this WebView
				// and returning true keeps navigation inside the page view.
				view.loadUrl(url);
				return true;
			}
		});
		dp_wv.loadUrl(getIntent().getStringExtra("url"));

		// 获取底部链接
		RequestService.getFooterMenu(this, new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				HomeBannerEntity oc;// 在线咨询
				// 解析在线咨询的url
				if (response.modelData.containsKey("online")) {
					// The "online" entry is turned back into JSON text and parsed as a
					// HomeBannerEntity, whose toUrl becomes the consultation address.
					oc = JSONObject.parseObject(response.modelData.get("online").toString(), HomeBannerEntity.class);
					consultationUrl = oc.getToUrl();
				}

				// 解析免费预约的url
				if (response.modelData.containsKey("appointmentUrl")) {
					// Unlike "online", the reservation address arrives as a plain value and is
					// used as it is.
					appointmentUrl = response.modelData.get("appointmentUrl").toString();
				}
			}
		});

	}

}
