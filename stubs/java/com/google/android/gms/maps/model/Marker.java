// Stand-in for Google Maps' Marker (play-services-maps): a position and the object it stands for.
package com.google.android.gms.maps.model;

public class Marker {
    private final LatLng position;
    private Object tag;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }
}
