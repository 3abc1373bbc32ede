// Stand-in for the AMap SDK (a device's location/map; not served): the address a reverse geocode
// answers with. The stand-in GeocodeSearch never gets one (the service is not served).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String formatAddress;
    private String cityCode;

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCityCode() {
        return cityCode;
    }
}
