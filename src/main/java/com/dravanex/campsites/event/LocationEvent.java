package com.dravanex.campsites.event;

/**
 * Sticky last known location of the device, with the name of the state it lies in (null when
 * unknown).
 */
public final class LocationEvent {
    public final double latitude;
    public final double longitude;
    public final String state;

    public LocationEvent(double latitude, double longitude, String state) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.state = state;
    }
}
