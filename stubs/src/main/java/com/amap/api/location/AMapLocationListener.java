// Stand-in for the AMap SDK (a device's location/map; not served): the callback that receives
// each fix (or failure) from AMapLocationClient.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
