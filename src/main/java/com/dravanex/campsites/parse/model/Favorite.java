package com.dravanex.campsites.parse.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * A user's favorite campground (keys contractID, facilityID, facilityName, latitude, longitude,
 * geoPoint, state, favorite).
 */
@ParseClassName("Favorite")
public class Favorite extends ParseObject {

    public static ParseQuery<Favorite> query() {
        return ParseQuery.getQuery(Favorite.class);
    }

    /**
     * Only sets the value; saving or pinning is left to the caller.
     */
    public void setFavorite(boolean favorite) {
        put("favorite", favorite);
    }

    /**
     * Like getLongitude, a missing value reads as 0.
     */
    public double getLatitude() {
        return getDouble("latitude");
    }

    public double getLongitude() {
        return getDouble("longitude");
    }
}
