package com.dravanex.campsites.data;

/**
 * One amenity of a campground, with its distance as ReserveAmerica gives it.
 */
public final class Amenity {
    public String name;
    public String distance;
}
