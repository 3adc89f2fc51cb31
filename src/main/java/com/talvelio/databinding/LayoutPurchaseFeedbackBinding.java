/*
 * Binds the purchase feedback layout: a LinearLayout root holding an action button, a
 * cancel-attempt button, a message text and a progress bar. Both inflate overloads feed bind,
 * which resolves the four children by id in that order. It returns only once all four are present,
 * and otherwise throws naming the first one missing.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.talvelio.R;

public final class LayoutPurchaseFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton action;

  @NonNull
  public final MaterialButton cancelAttempt;

  @NonNull
  public final TextView message;

  @NonNull
  public final ProgressBar progress;

  private LayoutPurchaseFeedbackBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton action, @NonNull MaterialButton cancelAttempt,
      @NonNull TextView message, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.action = action;
    this.cancelAttempt = cancelAttempt;
    this.message = message;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPurchaseFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPurchaseFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so a supplied parent gives LayoutParams only; attachToParent true
    // makes the next step call addView on parent, which then must not be null.
    View root = inflater.inflate(R.layout.layout_purchase_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPurchaseFeedbackBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block, leaving its id for the error below.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss, so later ids are never searched
      // once one fails.
      id = R.id.action;
      MaterialButton action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      id = R.id.cancel_attempt;
      MaterialButton cancelAttempt = ViewBindings.findChildViewById(rootView, id);
      if (cancelAttempt == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout throws ClassCastException
      // only after all four children were found.
      return new LayoutPurchaseFeedbackBinding((LinearLayout) rootView, action, cancelAttempt,
          message, progress);
    }
    // Turns the id left by the failed lookup into its resource name; e.g. a layout lacking the
    // progress bar but holding the other three reports progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
