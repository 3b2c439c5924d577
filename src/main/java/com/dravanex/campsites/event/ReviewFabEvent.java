package com.dravanex.campsites.event;

/**
 * Posted when the review list becomes visible, so the FAB can be shown.
 */
public final class ReviewFabEvent {
}
