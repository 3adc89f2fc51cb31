/*
 * Wraps an inflated language-picker layout in a typed object: a FrameLayout root holding one
 * ListView. Both inflate overloads end in bind, which finds the list, casts the root and builds
 * the instance, so a returned binding always has both fields set.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * View binding of R.layout.explore_language_picker: its root and the views with an id.
 */
public final class ExploreLanguagePickerBinding implements ViewBinding {
  @NonNull
  private final android.widget.FrameLayout rootView;

  @NonNull
  public final android.widget.ListView exploreLanguageList;

  private ExploreLanguagePickerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.ListView exploreLanguageList) {
    this.rootView = rootView;
    this.exploreLanguageList = exploreLanguageList;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExploreLanguagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExploreLanguagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means parent only supplies layout params. Attaching happens by hand
    // below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.explore_language_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExploreLanguagePickerBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block leaves id holding the id that was not found, and the lines
    // after the block report it.
    missingId: {
      id = R.id.exploreLanguageList;
      android.widget.ListView exploreLanguageList = ViewBindings.findChildViewById(rootView, id);
      if (exploreLanguageList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed to bind is not a FrameLayout.
      return new ExploreLanguagePickerBinding((android.widget.FrameLayout) rootView, exploreLanguageList);
    }
    // The full resource name (package:id/entry form) makes the message name the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
