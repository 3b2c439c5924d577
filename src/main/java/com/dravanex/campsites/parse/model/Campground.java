package com.dravanex.campsites.parse.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * A campground: a user-submitted one on the server, or a search result held in memory.
 */
@ParseClassName("Campground")
public class Campground extends ParseObject {

    public static ParseQuery<Campground> query() {
        return ParseQuery.getQuery(Campground.class);
    }

    /**
     * Boxed from getDouble, so a missing latitude reads as 0 rather than null.
     */
    public Double getLatitude() {
        return getDouble("latitude");
    }

    public Double getLongitude() {
        return getDouble("longitude");
    }
}
