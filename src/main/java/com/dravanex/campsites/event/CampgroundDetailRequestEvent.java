package com.dravanex.campsites.event;

/**
 * Asks the headless search fragment to fetch the details of one campground.
 */
public final class CampgroundDetailRequestEvent {
    public final String contractCode;
    public final String parkId;

    public CampgroundDetailRequestEvent(String contractCode, String parkId) {
        this.contractCode = contractCode;
        this.parkId = parkId;
    }
}
