/*
 * Receives incoming-call broadcasts and, only while the SDK helper reports a login, reads the
 * "from" and "type" extras and logs that a call arrived.
 */
package com.valmetor.im.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.util.EMLog;
import com.valmetor.im.DemoHXSDKHelper;

/**
 * 监听语音/视频通话的广播接收器
 */
public class CallReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(DemoHXSDKHelper.getInstance().isLogined()){
			String from = intent.getStringExtra("from");
			String type = intent.getStringExtra("type");
			EMLog.d("CallReceiver", "app received a incoming call");
		}
	}
}
