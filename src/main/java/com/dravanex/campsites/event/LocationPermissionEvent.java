package com.dravanex.campsites.event;

/**
 * Posted once the location permission is granted; BaseActivity starts location updates.
 */
public final class LocationPermissionEvent {
}
