package com.dravanex.campsites.event;

import com.dravanex.campsites.data.CampgroundData;
import com.dravanex.campsites.parse.model.Campground;

import java.util.ArrayList;
import java.util.List;

/**
 * Sticky result of a campground search: the results, their map markers and the search location.
 */
public final class CampgroundListEvent {
    public final List<Campground> campgrounds;
    public final ArrayList<CampgroundData> campgroundMarkers;
    public final Double latitude;
    public final Double longitude;
    public final boolean connectionFailed;
    public final boolean hasLocation;

    public CampgroundListEvent(List<Campground> campgrounds, ArrayList<CampgroundData> campgroundMarkers,
                               Double latitude, Double longitude, boolean connectionFailed,
                               boolean hasLocation) {
        this.campgrounds = campgrounds;
        this.campgroundMarkers = campgroundMarkers;
        this.latitude = latitude;
        this.longitude = longitude;
        this.connectionFailed = connectionFailed;
        this.hasLocation = hasLocation;
    }
}
