/*
 * Receives the unsynced reviews from the local datastore and, for each one, sets synced before
 * saving it in the background; ReviewSaveCallback clears the flag again if that save fails. A
 * lookup error is passed to ParseErrorHandler with the fragment's activity.
 */
package com.dravanex.campsites.ui;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Review;

import java.util.List;

final class ReviewSyncCallback implements FindCallback<Review> {
  private final CampsiteSearchFragment fragment;

  ReviewSyncCallback(CampsiteSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void done(final List<Review> reviews, final ParseException error) {
    if (error == null) {
      for (final Review review : reviews) {
        review.setSynced(true);
        review.saveInBackground(new ReviewSaveCallback(this, review));
      }
    } else {
      ParseErrorHandler.handle(
          fragment.getActivity(),
          "syncReviewsToParse: Error finding pinned reviews:",
          error
      );
    }
  }
}
