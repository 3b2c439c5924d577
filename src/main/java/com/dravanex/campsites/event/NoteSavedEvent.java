package com.dravanex.campsites.event;

/**
 * Posted after a note has been saved.
 */
public final class NoteSavedEvent {
}
