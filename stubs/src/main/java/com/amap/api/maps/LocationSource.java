// Stand-in for the AMap SDK (a device's location/map; not served): the app's location provider
// for the map's my-location layer; AMap.setMyLocationEnabled(true) calls activate(listener), and
// fixes handed to the listener show as the map's own location.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
