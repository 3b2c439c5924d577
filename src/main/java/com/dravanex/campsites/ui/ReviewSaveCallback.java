/*
 * Handles the result of saving one review during a sync. Success posts a ReviewChangedEvent;
 * failure sets the review's synced flag back to false, so the next sync request, which looks for
 * unsynced reviews, picks it up again.
 */
package com.dravanex.campsites.ui;

import android.util.Log;

import com.parse.ParseException;
import com.parse.SaveCallback;
import com.dravanex.campsites.event.ReviewChangedEvent;
import com.dravanex.campsites.parse.model.Review;

import org.greenrobot.eventbus.EventBus;

final class ReviewSaveCallback implements SaveCallback {
  final ReviewSyncCallback syncCallback;
  private final Review review;

  ReviewSaveCallback(ReviewSyncCallback syncCallback, Review review) {
    this.syncCallback = syncCallback;
    this.review = review;
  }

  @Override
  public void done(final ParseException error) {
    if (error == null) {
      EventBus.getDefault().post(new ReviewChangedEvent());
      Log.d("BaseTaskFragment", "syncReviewsToParse: success");
    } else {
      review.setSynced(false);
    }
  }
}
