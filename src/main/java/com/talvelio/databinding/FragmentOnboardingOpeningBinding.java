/*
 * Wraps R.layout.fragment_onboarding_opening with typed fields for a skipExam TextView and a
 * startExam Button. Both inflate forms end in bind. bind looks up skipExam and then startExam
 * under the root. It builds the binding only if both exist; otherwise it throws a
 * NullPointerException with the resource name of the first absent id.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentOnboardingOpeningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView skipExam;

  @NonNull
  public final Button startExam;

  private FragmentOnboardingOpeningBinding(@NonNull ConstraintLayout rootView, @NonNull TextView skipExam, @NonNull Button startExam) {
    this.rootView = rootView;
    this.skipExam = skipExam;
    this.startExam = startExam;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOnboardingOpeningBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the inflated root has no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOnboardingOpeningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout parameters. The addView below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_onboarding_opening, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOnboardingOpeningBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break on the first null leaves id naming that view and
    // skips the remaining lookup.
    missingId: {
      id = R.id.skipExam;
      TextView skipExam = ViewBindings.findChildViewById(rootView, id);
      if (skipExam == null) {
        break missingId;
      }

      id = R.id.startExam;
      // Assigning to Button casts the found view; a view of another class with this id throws
      // ClassCastException here.
      Button startExam = ViewBindings.findChildViewById(rootView, id);
      if (startExam == null) {
        break missingId;
      }

      // Requires the layout's root element to be a ConstraintLayout, or the cast throws.
      return new FragmentOnboardingOpeningBinding((ConstraintLayout) rootView, skipExam, startExam);
    }
    // Turns the recorded id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
