package com.dravanex.campsites.event;

/**
 * Posted after a review has been saved.
 */
public final class ReviewChangedEvent {
}
