package com.dravanex.campsites.event;

/**
 * Posted when the note list becomes visible to the user.
 */
public final class NoteListVisibleEvent {
}
