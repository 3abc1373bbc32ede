// Stand-in for the Baidu wallet light-app SDK (pay SDK, not served): the base class the app's
// light-app bridge extends, with the methods that bridge overrides. Nothing in this stand-in
// calls them, as no wallet light app runs here.
package com.baidu.wallet.paysdk.lightapp;

import android.app.Activity;
import android.content.Context;

import com.baidu.apollon.lightapp.ILightappInvokerCallback;
import com.baidu.apollon.lightapp.LightAppWrapper;

import java.util.Map;
import java.util.Set;

public abstract class BaseLightApp {

    public abstract Set<String> getMethodList();

    public abstract void lightappInvoke(Context context, String method, ILightappInvokerCallback callback);

    public abstract boolean showShare();

    public abstract boolean callShare(Activity activity, Map<String, String> params, ILightappInvokerCallback callback);

    public abstract boolean getCurrentLocation(LightAppWrapper.ILocationCallback callback);
}
