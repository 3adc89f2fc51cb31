/*
 * Binds the onboarding result course row: a LinearLayout root holding a cover image and text views
 * for description, level and title. inflate builds the layout and passes its root to bind. bind
 * looks up the four children by id in a fixed order, and only when every one is found does it
 * construct the binding. The first child it cannot find ends bind with a NullPointerException
 * naming its id. Callers then use the public final fields to fill the row.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemOnboardingResultCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView resultCourseCover;

  @NonNull
  public final AppCompatTextView resultCourseDescription;

  @NonNull
  public final AppCompatTextView resultCourseLevel;

  @NonNull
  public final AppCompatTextView resultCourseTitle;

  /**
   * The constructor is private, so instances come only from bind, which checks each view first.
   */
  private ItemOnboardingResultCourseBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView resultCourseCover,
      @NonNull AppCompatTextView resultCourseDescription,
      @NonNull AppCompatTextView resultCourseLevel, @NonNull AppCompatTextView resultCourseTitle) {
    this.rootView = rootView;
    this.resultCourseCover = resultCourseCover;
    this.resultCourseDescription = resultCourseDescription;
    this.resultCourseLevel = resultCourseLevel;
    this.resultCourseTitle = resultCourseTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOnboardingResultCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOnboardingResultCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the row's own root instead of parent; parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_onboarding_result_course, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOnboardingResultCourseBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its id.
    int id;
    // Lookup order is cover, description, level, title. A break exits with id holding the first
    // one not found among the descendants of rootView.
    missingId: {
      id = R.id.result_course_cover;
      AppCompatImageView resultCourseCover = ViewBindings.findChildViewById(rootView, id);
      if (resultCourseCover == null) {
        break missingId;
      }

      id = R.id.result_course_description;
      AppCompatTextView resultCourseDescription = ViewBindings.findChildViewById(rootView, id);
      if (resultCourseDescription == null) {
        break missingId;
      }

      id = R.id.result_course_level;
      AppCompatTextView resultCourseLevel = ViewBindings.findChildViewById(rootView, id);
      if (resultCourseLevel == null) {
        break missingId;
      }

      id = R.id.result_course_title;
      AppCompatTextView resultCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (resultCourseTitle == null) {
        break missingId;
      }

      // This requires the layout's root to be a LinearLayout; any other class throws
      // ClassCastException here.
      return new ItemOnboardingResultCourseBinding((LinearLayout) rootView, resultCourseCover,
          resultCourseDescription, resultCourseLevel, resultCourseTitle);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
