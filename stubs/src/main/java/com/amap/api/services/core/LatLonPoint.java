// Stand-in for the AMap SDK (a device's location/map; not served): a coordinate for the search
// services (GeocodeSearch).
package com.amap.api.services.core;

public class LatLonPoint {

    private final double latitude;
    private final double longitude;

    public LatLonPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
