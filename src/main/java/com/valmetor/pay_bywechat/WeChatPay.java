package com.valmetor.pay_bywechat;

import android.app.Activity;
import android.widget.Toast;

import com.valmetor.R;
import com.valmetor.entity.Book;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付: registers the app with WeChat for the order's pay request; when WeChat does not take
 * it, the user is told to pay with Alipay.
 */
public class WeChatPay {
    private final Activity activity;

    private WeChatPay(Activity activity) {
        this.activity = activity;
    }

    public static WeChatPay instance(Activity activity) {
        return new WeChatPay(activity);
    }

    public void getId(Book book) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (!api.registerApp("YOUR_WECHAT_APP_ID")) {
            Toast.makeText(activity, R.string.not_installed_wx, Toast.LENGTH_SHORT).show();
        }
    }
}
