package com.dravanex.campsites.event;

import com.dravanex.campsites.data.CampgroundDetail;

/**
 * Sticky result of a campground detail fetch.
 */
public final class CampgroundDetailLoadedEvent {
    public final CampgroundDetail campgroundDetail;
    public final boolean connectionFailed;

    public CampgroundDetailLoadedEvent(CampgroundDetail campgroundDetail, boolean connectionFailed) {
        this.campgroundDetail = campgroundDetail;
        this.connectionFailed = connectionFailed;
    }
}
