/*
 * Finishes the cached-review load started by a campground-list request. On success it stores the
 * reviews on the fragment before calling startCampgroundSearch, so the ratings see them. On error
 * the search still starts with the previous reviews, an empty list by default, which gives ratings
 * of 0, and the error goes to ParseErrorHandler.
 */
package com.dravanex.campsites.ui;

import android.util.Log;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.dravanex.campsites.parse.ParseErrorHandler;
import com.dravanex.campsites.parse.model.Review;

import java.util.List;

final class ReviewsLoadCallback implements FindCallback<Review> {
  private final CampsiteSearchFragment fragment;

  ReviewsLoadCallback(CampsiteSearchFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void done(final List<Review> reviews, final ParseException error) {
    if (error == null) {
      fragment.reviews = reviews;
      fragment.startCampgroundSearch();
      Log.d("LDS-ParseReview", "Retrieved " + reviews.size() + " review(s)");
    } else {
      fragment.startCampgroundSearch();
      // Something went wrong.
      ParseErrorHandler.handle(
          fragment.getActivity(),
          "fetchReviews - Error:",
          error
      );
    }
  }
}
