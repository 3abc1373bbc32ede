/*
 * Reads the platform ConnectivityManager to tell whether any network is connected, and which of
 * Wi-Fi or mobile is up.
 */
package com.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络
 */
public class NetworkUtils {

    /**
     * 判断当前是否有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // Stays false when the service or the network list is missing, or when no entry passes all
        // three checks.
        boolean flag = false;
        ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] infos = cm.getAllNetworkInfo();
            if (infos != null) {
                // Stops at the first network that is connected, available and in state CONNECTED.
                for (int i = 0; i < infos.length; i++) {
                    if (infos[i].isConnected() && infos[i].isAvailable()
                            && infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        flag = true;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    /**
     * 获取当前的网络信息
     * @return 0无网络 1wifi 2mobile
     */
    public static int getNetworkType(Context context) {
        // A null manager makes the next call throw inside the try, and any exception ends in 0.
        ConnectivityManager manager = (ConnectivityManager)context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // 设备不支持的网络类型返回null
            NetworkInfo wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
            NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
            // Wi-Fi is checked first, so with both up the result is 1; CONNECTING counts as up for
            // either.
            if (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING) {
                return 1;
            } else if (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING) {
                return 2;
            }
        } catch (Exception e) {
        }
        return 0;
    }

}
