package com.dravanex.campsites.parse.model;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * A user's review of a campground (keys contractID, facilityID, rating, comment, user,
 * extendedUser, synced).
 */
@ParseClassName("Review")
public class Review extends ParseObject {

    public static ParseQuery<Review> query() {
        return ParseQuery.getQuery(Review.class);
    }

    public void setRating(float rating) {
        // Widened to double before it is stored, so it reads back as a double, e.g. 4.5f as 4.5.
        put("rating", (double) rating);
    }

    public void setSynced(boolean synced) {
        put("synced", synced);
    }
}
