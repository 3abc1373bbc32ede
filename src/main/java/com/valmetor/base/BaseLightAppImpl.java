/*
 * Wallet light-app bridge that answers only location requests; the method list is null, invocation
 * does nothing, and both share methods return false. getCurrentLocation reads the latitude and
 * longitude stored as strings in shared preferences, converts them from GCJ to Baidu coordinates,
 * and passes them to the callback at once, on the calling thread.
 */
package com.valmetor.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.apollon.lightapp.ILightappInvokerCallback;
import com.baidu.apollon.lightapp.LightAppWrapper;
import com.baidu.apollon.lightapp.datamodel.LightAppLocationModel;
import com.baidu.lbsyun.LBSCoordTransUtil;
import com.baidu.wallet.paysdk.lightapp.BaseLightApp;
import com.valmetor.util.SharedPreferenceUtil;

import java.util.Map;
import java.util.Set;

public class BaseLightAppImpl extends BaseLightApp{

    private Context mContext;
    public BaseLightAppImpl(Context context){
        mContext = context;
    }
    @Override
    public Set<String> getMethodList() {
        return null;
    }

    @Override
    public void lightappInvoke(Context context, String s, ILightappInvokerCallback iLightappInvokerCallback) {

    }

    @Override
    public boolean showShare() {
        return false;
    }

    @Override
    public boolean callShare(Activity activity, Map<String, String> map, ILightappInvokerCallback iLightappInvokerCallback) {
        return false;
    }

    @Override
    public boolean getCurrentLocation(LightAppWrapper.ILocationCallback iLocationCallback) {
        boolean isOK = false;
        if (iLocationCallback != null) {

            String lng = SharedPreferenceUtil.getStringSPAttrs(mContext, SharedPreferenceUtil.AttrInfo.LOCATION_LNG, "");
            String lat = SharedPreferenceUtil.getStringSPAttrs(mContext, SharedPreferenceUtil.AttrInfo.LOCATION_LAT, "");
            // no stored location yet: report without coordinates
            double[] latlon = null;
            if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
                // Both stored values must parse as doubles; a non-numeric stored string makes
                // parseDouble throw NumberFormatException. The array holds latitude at index 0 and
                // longitude at index 1, matching the reads below.
                latlon = LBSCoordTransUtil.gcjToBaidu(Double.parseDouble(lat), Double.parseDouble(lng));
            }

            LightAppLocationModel lightAppLocationModel = new LightAppLocationModel();
            // result is set to 0 even when no coordinates were stored; in that case coords keeps
            // its default field values.
            lightAppLocationModel.result = 0;
            lightAppLocationModel.coords = new LightAppLocationModel.Coords();
            if (latlon != null) {
                lightAppLocationModel.coords.latitude = latlon[0];
                lightAppLocationModel.coords.longitude = latlon[1];
            }
            iLocationCallback.onReceiveLocation(lightAppLocationModel);

            // Returns true only when a callback was given; with a null callback nothing is read
            // and false is returned.
            isOK = true;
        }

        return isOK;
    }

}
