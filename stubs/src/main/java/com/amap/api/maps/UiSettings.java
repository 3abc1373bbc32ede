// Stand-in for the AMap SDK (a device's location/map; not served): the map's control switches;
// the value is kept, nothing is drawn.
package com.amap.api.maps;

public class UiSettings {

    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
