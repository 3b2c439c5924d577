// Stand-in for Google Maps' CameraPosition (play-services-maps): where the camera looks and how
// far it is zoomed in (0 shows the whole world, each step doubles the scale).
package com.google.android.gms.maps.model;

public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
