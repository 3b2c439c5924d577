package com.dravanex.campsites.event;

/**
 * Sticky marker of a selected campground; only cleared.
 */
public final class CampgroundSelectedEvent {
}
