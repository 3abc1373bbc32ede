// Stand-in for the AMap SDK (a device's location/map; not served): startLocation() delivers one
// fix, posted on the main looper, from system properties: amap.location = "lat,lng" and the
// optional amap.city, amap.cityCode, amap.district, amap.address (errorCode 0). Without
// amap.location it fails as a phone without a fix or permission does: errorCode 12.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** AMap's code for "no location permission / no fix". */
    private static final int ERROR_NO_FIX = 12;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(locate());
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        handler.post(deliver);
    }

    public void stopLocation() {
        handler.removeCallbacks(deliver);
    }

    public void onDestroy() {
        handler.removeCallbacks(deliver);
        listener = null;
    }

    private static AMapLocation locate() {
        AMapLocation location = new AMapLocation();
        String latLng = System.getProperty("amap.location");
        if (latLng == null || latLng.trim().isEmpty()) {
            location.errorCode = ERROR_NO_FIX;
            location.errorInfo = "no location permission or no location fix";
            location.locationDetail = "no fix on this device (system property amap.location=\"lat,lng\" not set)";
            return location;
        }
        String[] parts = latLng.split(",");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        location.setTime(System.currentTimeMillis());
        location.city = System.getProperty("amap.city", "");
        location.cityCode = System.getProperty("amap.cityCode", "");
        location.district = System.getProperty("amap.district", "");
        location.address = System.getProperty("amap.address", "");
        return location;
    }
}
