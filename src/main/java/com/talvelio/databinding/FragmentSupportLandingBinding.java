/*
 * Holds the root ConstraintLayout of R.layout.fragment_support_landing and a required child
 * ConstraintLayout with id support. It uses plain view binding, with no variables and no update
 * pass. Each inflate path ends in bind, which looks up the support view and fails at once if the
 * layout lacks it.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentSupportLandingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout support;

  private FragmentSupportLandingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout support) {
    this.rootView = rootView;
    this.support = support;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSupportLandingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSupportLandingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand afterwards. If attachToParent is
    // true while parent is null, the addView call throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_support_landing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths pass through bind, so the check for the support view applies to inflated
    // views too.
    return bind(root);
  }

  @NonNull
  public static FragmentSupportLandingBinding bind(@NonNull View rootView) {
    // Looks up the view with id support under rootView. The cast throws ClassCastException if that
    // view is not a ConstraintLayout.
    ConstraintLayout support = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.support);
    if (support == null) {
      // The resource name turns the id number into a readable name in the error message.
      String resourceName = rootView.getResources().getResourceName(R.id.support);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // rootView itself must be a ConstraintLayout, or this cast throws ClassCastException.
    return new FragmentSupportLandingBinding((ConstraintLayout) rootView, support);
  }
}
