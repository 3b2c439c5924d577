package com.dravanex.campsites.event;

/**
 * Asks the headless search fragment to sync unsynced notes.
 */
public final class NotesSyncRequestEvent {
}
