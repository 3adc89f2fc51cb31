/*
 * Declares a single callback that takes a RatingDialogFragment so its dependencies can be
 * supplied.
 */
package com.talvelio.ui.main.home.drawerItems.rating;

public interface RatingDialogFragment_GeneratedInjector {
  void injectRatingDialogFragment(RatingDialogFragment ratingDialogFragment);
}
