// Stand-in for the old WeChat open SDK (share/pay SDK, not served): WeChat is not installed on
// this machine, so registerApp, isWXAppInstalled and isWXAppSupportAPI all answer false.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    boolean isWXAppSupportAPI();
}
