// Stand-in for the Alipay pay SDK (billing, not served): no payment can be made on this machine, so
// every pay request comes back as cancelled by the user (resultStatus 6001), as the SDK reports it.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** The SDK's answer for the order, "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo, boolean showPayLoading) {
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
