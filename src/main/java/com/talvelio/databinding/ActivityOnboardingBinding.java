/*
 * Wraps the onboarding layout, whose only bound view is its CoordinatorLayout root. inflate parses
 * the layout and passes the result to bind, which checks for null and casts.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class ActivityOnboardingBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  private ActivityOnboardingBinding(CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityOnboardingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityOnboardingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityOnboardingBinding bind(View rootView) {
    // There are no child views to look up, so this check is the only validation; it gives a named
    // error here instead of a later failure.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a CoordinatorLayout.
    return new ActivityOnboardingBinding((CoordinatorLayout) rootView);
  }
}
