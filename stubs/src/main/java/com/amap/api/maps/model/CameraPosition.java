// Stand-in for the AMap SDK (a device's location/map; not served): the map camera's centre and
// zoom, as AMap reports it to OnCameraChangeListener.
package com.amap.api.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
