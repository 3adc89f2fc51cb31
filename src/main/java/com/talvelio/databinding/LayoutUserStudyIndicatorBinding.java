/*
 * Binds the user study indicator layout: a CardView root containing a ConstraintLayout, an
 * included continue-course section, a guideline, three text views, a UserLevelView and a
 * WeeklyStudyIndicator. Both inflate overloads call bind. bind first casts the root, then resolves
 * each child by id in field order. The included section is wrapped in its own binding rather than
 * kept as a plain View. A first missing id stops the lookups and is reported by name.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.UserLevelView;
import com.talvelio.tools.widget.WeeklyStudyIndicator;

public final class LayoutUserStudyIndicatorBinding implements ViewBinding {
  /**
   * Same instance as card, because bind passes the cast root for both.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView card;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * Holds a nested binding built from the included view, so callers reach that section's children
   * through it, not through this class.
   */
  @NonNull
  public final ViewHomeContinueCourseBinding currentCourseContinue;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final TextView level;

  @NonNull
  public final TextView tillNextLevel;

  @NonNull
  public final UserLevelView userLevelView;

  @NonNull
  public final WeeklyStudyIndicator weekly;

  @NonNull
  public final TextView wordsToNextLevel;

  private LayoutUserStudyIndicatorBinding(@NonNull CardView rootView, @NonNull CardView card,
      @NonNull ConstraintLayout constraintLayout,
      @NonNull ViewHomeContinueCourseBinding currentCourseContinue, @NonNull Guideline guideline6,
      @NonNull TextView level, @NonNull TextView tillNextLevel,
      @NonNull UserLevelView userLevelView, @NonNull WeeklyStudyIndicator weekly,
      @NonNull TextView wordsToNextLevel) {
    this.rootView = rootView;
    this.card = card;
    this.constraintLayout = constraintLayout;
    this.currentCourseContinue = currentCourseContinue;
    this.guideline6 = guideline6;
    this.level = level;
    this.tillNextLevel = tillNextLevel;
    this.userLevelView = userLevelView;
    this.weekly = weekly;
    this.wordsToNextLevel = wordsToNextLevel;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserStudyIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserStudyIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for LayoutParams during inflation; attaching happens via addView, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_user_study_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUserStudyIndicatorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a CardView throws
      // ClassCastException before any id is checked.
      CardView card = (CardView) rootView;

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.current_course_continue;
      // Found as a plain View because it is the root of an included layout; its typed children are
      // bound in the next step.
      View currentCourseContinue = ViewBindings.findChildViewById(rootView, id);
      if (currentCourseContinue == null) {
        break missingId;
      }
      // Runs only after the included root was found non-null, and before guideline6 is searched,
      // so this call executes even when a later id turns out missing.
      ViewHomeContinueCourseBinding binding_currentCourseContinue = ViewHomeContinueCourseBinding.bind(currentCourseContinue);

      id = R.id.guideline6;
      // Treated as required like the visible views; a layout without guideline6 fails here even
      // though the other children exist.
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.tillNextLevel;
      TextView tillNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (tillNextLevel == null) {
        break missingId;
      }

      id = R.id.userLevelView;
      UserLevelView userLevelView = ViewBindings.findChildViewById(rootView, id);
      if (userLevelView == null) {
        break missingId;
      }

      id = R.id.weekly;
      WeeklyStudyIndicator weekly = ViewBindings.findChildViewById(rootView, id);
      if (weekly == null) {
        break missingId;
      }

      id = R.id.wordsToNextLevel;
      TextView wordsToNextLevel = ViewBindings.findChildViewById(rootView, id);
      if (wordsToNextLevel == null) {
        break missingId;
      }

      // card and the first argument are the same cast root, so getRoot() and card return one
      // object.
      return new LayoutUserStudyIndicatorBinding((CardView) rootView, card, constraintLayout,
          binding_currentCourseContinue, guideline6, level, tillNextLevel, userLevelView, weekly,
          wordsToNextLevel);
    }
    // The reported name is the first id absent in the order constraintLayout,
    // current_course_continue, guideline6, level, tillNextLevel, userLevelView, weekly,
    // wordsToNextLevel; e.g. missing both level and weekly reports level.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
