package com.dravanex.campsites.event;

/**
 * Asks the headless search fragment to fetch the campsites of one campground.
 */
public final class CampsitesRequestEvent {
    public final String contractCode;
    public final String parkId;

    public CampsitesRequestEvent(String contractCode, String parkId) {
        this.contractCode = contractCode;
        this.parkId = parkId;
    }
}
