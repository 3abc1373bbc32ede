// Stand-in for the AMap SDK (a device's location/map; not served): one location result, an
// android.location.Location plus AMap's error code and address parts. AMapLocationClient fills
// it from system properties (amap.*) or as a failed fix; unknown parts are "".
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "";
    String locationDetail = "";
    String city = "";
    String cityCode = "";
    String district = "";
    String address = "";

    AMapLocation() {
        super("lbs");
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }

    public String getAddress() {
        return address;
    }
}
