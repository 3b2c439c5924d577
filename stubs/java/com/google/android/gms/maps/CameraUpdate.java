// Stand-in for Google Maps' CameraUpdate (play-services-maps): either bounds to fit or a zoom step.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    final LatLngBounds bounds;
    final float zoomBy;

    CameraUpdate(LatLngBounds bounds, float zoomBy) {
        this.bounds = bounds;
        this.zoomBy = zoomBy;
    }
}
