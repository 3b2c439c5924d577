package com.dravanex.campsites.parse.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * A user's note on a campground (keys contractID, facilityID, description, synced).
 */
@ParseClassName("Note")
public class Note extends ParseObject {

    public static ParseQuery<Note> query() {
        return ParseQuery.getQuery(Note.class);
    }

    /**
     * Only sets the key; the note is not saved here.
     */
    public void setSynced(boolean synced) {
        put("synced", synced);
    }
}
