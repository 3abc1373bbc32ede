// Stand-in for the AMap SDK (a device's location/map; not served): a forward-geocoding result,
// only named by OnGeocodeSearchListener; the app asks for no forward geocoding.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
