/*
 * Shows the material list for one work order in a WebView, with the order number, address and
 * entry points to the order's group chat and to booking. initData asks the server for the order's
 * construction progress; status "200" fills the header and loads the list page, status "201" swaps
 * in an empty layout offering a booking link. Fields set by that response (groupId,
 * appointment_url) decide what the click handlers do, so the buttons are inert until it arrives.
 * addToken appends the stored user token to the list URL before loading.
 */
package com.valmetor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.valmetor.R;
import com.valmetor.base.BaseActivity;
import com.valmetor.base.RemoteAPI;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.im.DemoHXSDKHelper;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.valmetor.util.StringUtil;
import com.valmetor.util.ToastUtil;

/**
 * 工单--物料清单
 */
public class BillMaterialsActivity extends BaseActivity{
	private ImageView bm_return_img;//返回
	private TextView bm_title_txt;//标题
	private ImageView bm_switch_order_img;//切换订单
	private TextView bm_order_number;//订单号
	private TextView bm_order_address;//订单地址
	private TextView bm_enter_exclusive_group;//进入群聊
	private WebView activity_bm_wv;//物料清单
	private LinearLayout activity_bm_content_layout;//正常布局
	private RelativeLayout activity_bm_no_message_layout;//无订单布局
	private TextView activity_bm_appointment_btn;//去预约

	/**
	 * Starts as the intent's value and is replaced by the server's orderNo on a "200" response.
	 */
	private String orderNo = "";//订单号
	private String address = "";//订单地址
	/**
	 * Relative path, loaded as RemoteAPI.HOST plus this value.
	 */
	private String materialUrl = "";//清单链接
	/**
	 * Empty means the chat entry is greyed out and clicking it does nothing.
	 */
	private String groupId = "";//环信群聊id

	/**
	 * Only filled on a "201" response; the booking button shows a toast while it is empty.
	 */
	private String appointment_url = "";//预约链接
	/**
	 * More than 1 shows the switch-order button.
	 */
	private int housecount = 0;//工单总数



	@Override
	public String getUMPageName() {
		return "材料清单";
	}

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.activity_bill_materials);
		// Read here so initData can send it with the progress request.
		orderNo = getIntent().getStringExtra("orderNo");
	}

	@Override
	public void findViewById() {
		bm_return_img = (ImageView) findViewById(R.id.bm_return_img);
		bm_title_txt = (TextView) findViewById(R.id.bm_title_txt);
		bm_title_txt.setText(getResources().getString(R.string.material_list));
		bm_switch_order_img = (ImageView) findViewById(R.id.bm_switch_order_img);
		bm_order_number = (TextView) findViewById(R.id.bm_order_number);
		bm_order_address = (TextView) findViewById(R.id.bm_order_address);
		bm_enter_exclusive_group = (TextView) findViewById(R.id.bm_enter_exclusive_group);

		activity_bm_wv = (WebView) findViewById(R.id.activity_bm_wv);
		WebSettings webSettings = activity_bm_wv.getSettings();
		webSettings.setJavaScriptEnabled(true);//enable Javascript
		webSettings.setUseWideViewPort(true);//调整到适合webview的大小
		webSettings.setLoadWithOverviewMode(true);//缩放至屏幕的大小
		// Pages loaded here see a fixed user agent string instead of the device default.
		webSettings.setUserAgentString("valmetor");

		activity_bm_wv.setWebViewClient(new WebViewClient() {
			//以下方法重新接管webview，不让调用系统浏览器
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links open inside this WebView; returning true stops the system from handling
				// the URL elsewhere.
				view.loadUrl(url);
				return true;
			}

		});


		activity_bm_content_layout = (LinearLayout) findViewById(R.id.activity_bm_content_layout);
		activity_bm_no_message_layout = (RelativeLayout) findViewById(R.id.activity_bm_no_message_layout);
		activity_bm_appointment_btn = (TextView) findViewById(R.id.activity_bm_appointment_btn);
	}

	@Override
	public void setListener() {
		bm_return_img.setOnClickListener(this);
		bm_switch_order_img.setOnClickListener(this);
		bm_enter_exclusive_group.setOnClickListener(this);
		activity_bm_appointment_btn.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.bm_return_img://返回
				finish();
				break;
			case R.id.bm_switch_order_img://切换订单
				// Switching orders just closes this screen, same as the back button.
				finish();
				break;
			case R.id.bm_enter_exclusive_group://进入工单群聊
				if (!TextUtils.isEmpty(groupId)) {
					if (DemoHXSDKHelper.getInstance().isLogined()) {
						// The group is fetched from the server and stored locally on a background
						// thread, while the chat screen is started at once without waiting; a
						// fetch failure is only printed.
						new Thread(new Runnable() {
							public void run() {
								try {
									EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
									EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
								} catch (EaseMobException e) {
									e.printStackTrace();
								}
							}
						}).start();
						Intent intent = new Intent(this, ChatActivity.class);
						// chatType 2 opens the chat in group mode for groupId.
						intent.putExtra("chatType", 2);//群聊
						intent.putExtra("groupId", groupId);
						startActivity(intent);
					} else {
						ToastUtil.getShortToastByString(appcontext,"抱歉，您的账号没有聊天功能，请重新登录");
					}
				}
				break;
			case R.id.activity_bm_appointment_btn://立即预约
				if (!TextUtils.isEmpty(appointment_url)){
					Intent intent = new Intent(this,InternalBrowserActivity.class);
					intent.putExtra("url", appointment_url);
					startActivity(intent);
				}else{
					ToastUtil.getShortToastByString(this,"请先获取预约url");
				}
				break;
		}
	}

	@Override
	public void initData() {
		// Falls back to an empty user id when none is stored.
		String userId = SharedPreferenceUtil.getStringSPAttrs(this, SharedPreferenceUtil.AttrInfo.USER_ID, "");
		//获取装潢进度接口
		RequestService.getConstructionProgress(this, userId, orderNo, new Response.Listener<ResponseEntity>() {
			@Override
			public void onResponse(ResponseEntity response) {
				String status = response.modelData.get("status").toString();
				if ("200".equals(status)){
					//有物料清单
					activity_bm_no_message_layout.setVisibility(View.GONE);
					activity_bm_content_layout.setVisibility(View.VISIBLE);
					orderNo = response.modelData.get("orderNo").toString();
					address = response.modelData.get("address").toString();

					bm_order_number.setText(orderNo);//订单号
					bm_order_address.setText(address);//订单地址

					materialUrl = response.modelData.get("material_url").toString();//物料清单url
					groupId = response.modelData.get("groupId").toString();//环信群id

					if (!TextUtils.isEmpty(groupId)){//进入群聊
						// Text colour signals whether group chat is available.
						bm_enter_exclusive_group.setTextColor(getResources().getColor(R.color.personal_tab_txt));//橙红字体
					} else{
						bm_enter_exclusive_group.setTextColor(getResources().getColor(R.color.edt_hint));//灰色字体
					}

					// Example: housecount "3" shows the switch button, "1" hides it.
					housecount = Integer.valueOf(response.modelData.get("housecount").toString());//工单数量

					if (housecount > 1)//大于1显示切换订单
						bm_switch_order_img.setVisibility(View.VISIBLE);
					else
						bm_switch_order_img.setVisibility(View.GONE);


					// Token is added to the full URL before loading.
					activity_bm_wv.loadUrl(addToken(RemoteAPI.HOST+materialUrl));

				}else if ("201".equals(status)){//没有物料清单，但有预约清单
					//空布局
					appointment_url = response.modelData.get("appointment_url").toString();//预约url
					activity_bm_content_layout.setVisibility(View.GONE);
					activity_bm_no_message_layout.setVisibility(View.VISIBLE);
					bm_switch_order_img.setVisibility(View.GONE);
				}else{
					// Any other status only shows the server's msg; both layouts keep their
					// existing visibility.
					ToastUtil.getShortToastByString(BillMaterialsActivity.this,response.modelData.get("msg").toString());
				}
			}

		});
	}



	/*
	 * 添加token
	 */
	private String addToken(String url) {
		// Examples with token T: "h/m" becomes "h/m?token=T"; "h/m?a=1" becomes "h/m?a=1&token=T".
		String token = SharedPreferenceUtil.getStringSPAttrs(getApplicationContext(), SharedPreferenceUtil.AttrInfo.USER_TOKEN, "");
		// With no stored token, or a null url, the url is returned unchanged.
		if (!StringUtil.isEmpty(token) && url != null) {
			if (!url.contains("?")) {
				url += "?";
			}
			// Nothing is appended if "token" already appears anywhere in the url.
			if (!url.contains("token")) {
				if (!url.endsWith("?")) {
					url += "&token=" + token;
				} else {
					url += "token=" + token;
				}
			}
			// A literal "token=null" in the url is rewritten to carry the stored token.
			if (url.contains("token=null")) {
				url = url.replace("token=null", "token=" + token);
			}
		}
		return url;
	}

}
