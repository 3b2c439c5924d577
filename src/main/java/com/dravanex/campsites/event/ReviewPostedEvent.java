package com.dravanex.campsites.event;

/**
 * Asks the headless search fragment to sync unsynced reviews.
 */
public final class ReviewPostedEvent {
}
