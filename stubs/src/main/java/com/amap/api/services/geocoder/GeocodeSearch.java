// Stand-in for the AMap SDK (a device's location/map; not served): reverse geocoding is the
// vendor's network service, which is not served, so getFromLocationAsyn answers, posted on the
// main looper, with no result and rCode 1804 (AMap's "unknown host": no network service).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    /** Coordinates in AMap's own system (as the map's positions). */
    public static final String AMAP = "autonavi";

    /** AMap's search code for "unknown host": the service cannot be reached. */
    private static final int NO_NETWORK_SERVICE = 1804;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(null, NO_NETWORK_SERVICE);
                }
            }
        });
    }
}
