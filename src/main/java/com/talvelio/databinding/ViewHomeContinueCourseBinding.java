/*
 * Binds the view_home_continue_course layout, a MaterialCardView containing two text views and a
 * chevron image. inflate builds the layout and passes its root to bind. bind checks the three
 * child ids in order and either throws with the first missing id's resource name or returns an
 * instance whose fields are all non-null.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.talvelio.R;

public final class ViewHomeContinueCourseBinding implements ViewBinding {
  /**
   * Returned by getRoot as MaterialCardView, so card methods are available without a cast.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView actionTitle;

  @NonNull
  public final AppCompatImageView studyChevron;

  @NonNull
  public final TextView studyTitle;

  private ViewHomeContinueCourseBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView actionTitle, @NonNull AppCompatImageView studyChevron,
      @NonNull TextView studyTitle) {
    this.rootView = rootView;
    this.actionTitle = actionTitle;
    this.studyChevron = studyChevron;
    this.studyTitle = studyTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeContinueCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeContinueCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the card itself; the addView below attaches it only on
    // request, and needs a non-null parent then.
    View root = inflater.inflate(R.layout.view_home_continue_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeContinueCourseBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // Resource ids use underscores (action_title) while fields use camelCase; the error message
      // shows the id form.
      id = R.id.action_title;
      TextView actionTitle = ViewBindings.findChildViewById(rootView, id);
      if (actionTitle == null) {
        break missingId;
      }

      id = R.id.study_chevron;
      AppCompatImageView studyChevron = ViewBindings.findChildViewById(rootView, id);
      if (studyChevron == null) {
        break missingId;
      }

      id = R.id.study_title;
      TextView studyTitle = ViewBindings.findChildViewById(rootView, id);
      if (studyTitle == null) {
        break missingId;
      }

      // The root is cast, not searched, since the lookups cover only descendants; a root of
      // another type throws ClassCastException.
      return new ViewHomeContinueCourseBinding((MaterialCardView) rootView, actionTitle,
          studyChevron, studyTitle);
    }
    // id holds whichever of the three ids failed last, and getResourceName turns it into a
    // readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
