package com.dravanex.campsites.event;

/**
 * Asks the headless search fragment to run the campground search.
 */
public final class CampgroundListRequestEvent {
}
