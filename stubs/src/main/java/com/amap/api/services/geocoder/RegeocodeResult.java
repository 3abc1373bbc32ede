// Stand-in for the AMap SDK (a device's location/map; not served): a reverse-geocoding result.
// The stand-in GeocodeSearch never gets one (the service is not served) and answers null.
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private RegeocodeAddress regeocodeAddress;

    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
