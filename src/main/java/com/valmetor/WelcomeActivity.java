/*
 * Runs the splash screen. The device ID is checked against a fixed list; on a match the user sees
 * a toast and the process exits. Otherwise analytics, sharing and push are initialised, the push
 * token is sent, and after 3000 ms the app opens the intro screen on first run or the home screen
 * afterwards. The delayed launch sits on a Handler that onDestroy clears.
 */
package com.valmetor;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.android.volley.Response;
import com.igexin.sdk.PushManager;
import com.valmetor.activity.IntroActivity;
import com.valmetor.core.BaseActivity;
import com.valmetor.entity.ResponseEntity;
import com.valmetor.service.RequestService;
import com.valmetor.util.SharedPreferenceUtil;
import com.umeng.analytics.MobclickAgent;

public class WelcomeActivity extends BaseActivity {

	@Override
	public void loadViewLayout() {
		setContentView(R.layout.splash);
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
		if (CheckDeviceIDS(this)) {
			Toast.makeText(this, "不支持模拟器", Toast.LENGTH_LONG).show();
			System.gc();
			System.exit(0);
		} else {
			MobclickAgent.updateOnlineConfig(this);
			ShareSDK.initSDK(this);
			PushManager.getInstance().initialize(this.getApplicationContext());
			// welcomeDone is called right after this request is queued, so navigation does not
			// wait for the response. The callback also takes no action.
			RequestService.getPushToken(WelcomeActivity.this,RequestService.getGTToken(getApplicationContext()),"1",new Response.Listener<ResponseEntity>() {
				@Override
				public void onResponse(ResponseEntity response) {
					if(response.modelData.containsKey("pushDevice")){
					}
				}
			});
			welcomeDone();
		}
	}

	// 模拟器ID集合
	private static final String[] known_device_ids = new String[] { "000000000000000" };

	/**
	 * 检测当前设备是否是模拟器
	 *
	 * @return：是：true；不是：false
	 */
	public static Boolean CheckDeviceIDS(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId can return null. equalsIgnoreCase(null) is false, so a null ID counts as not
		// matching.
		String device_ids = telephonyManager.getDeviceId();
		Boolean result = false;
		for (String know_deviceid : known_device_ids) {
			if (know_deviceid.equalsIgnoreCase(device_ids)) {
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Drops the pending launch, so leaving the splash before 3000 ms does not start another
		// screen.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private final Handler handler = new Handler();

	void welcomeDone() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// 是否第一次来
				boolean isFirst = SharedPreferenceUtil.getBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.PROP_FIRST_USE, true);
				if (isFirst) {
					SharedPreferenceUtil.setBooleanSPAttrs(appcontext, SharedPreferenceUtil.AttrInfo.PROP_FIRST_USE, false);
					intent.setClass(WelcomeActivity.this, IntroActivity.class);
				} else {
					intent.setClass(WelcomeActivity.this, HomeActivity.class);
				}
				startActivity(intent);
				finish();
			}
		}, 3000);
	}
}
