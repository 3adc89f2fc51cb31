/*
 * Wraps the fragment_goal_settings layout. inflate builds the tree, and bind finds six required
 * children by ID. Four of them are stored as views directly. The views under load_error and
 * toolbar are each passed to their own binding's bind, so the views inside them are reached
 * through the loadError and toolbar fields. A missing ID stops the lookups with a
 * NullPointerException naming it.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.talvelio.R;

public final class FragmentGoalSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NestedScrollView goalContent;

  @NonNull
  public final LinearLayout goalOptions;

  /**
   * This field holds a nested binding rather than a view. Its root is the view found under
   * R.id.load_error, and the views within it are reached through this object.
   */
  @NonNull
  public final NoConnectionLayoutBinding loadError;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final LottieAnimationView targetAnimation;

  /**
   * This is also a nested binding, built over the view found under R.id.toolbar inside this
   * layout.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  private FragmentGoalSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView goalContent, @NonNull LinearLayout goalOptions,
      @NonNull NoConnectionLayoutBinding loadError, @NonNull ProgressBar progress,
      @NonNull LottieAnimationView targetAnimation, @NonNull CustomToolbarBinding toolbar) {
    this.rootView = rootView;
    this.goalContent = goalContent;
    this.goalOptions = goalOptions;
    this.loadError = loadError;
    this.progress = progress;
    this.targetAnimation = targetAnimation;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGoalSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGoalSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root matching layout params, while false keeps the
    // return value the layout's own root for bind. Attaching happens below only on request.
    View root = inflater.inflate(R.layout.fragment_goal_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGoalSettingsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.goal_content;
      NestedScrollView goalContent = ViewBindings.findChildViewById(rootView, id);
      if (goalContent == null) {
        break missingId;
      }

      id = R.id.goal_options;
      LinearLayout goalOptions = ViewBindings.findChildViewById(rootView, id);
      if (goalOptions == null) {
        break missingId;
      }

      id = R.id.load_error;
      // Looked up as a plain View because it is only handed to NoConnectionLayoutBinding.bind,
      // which accepts a View.
      View loadError = ViewBindings.findChildViewById(rootView, id);
      if (loadError == null) {
        break missingId;
      }
      // This nested bind runs before progress and the later IDs are checked. Anything it throws
      // propagates straight out rather than through the missing-ID report below.
      NoConnectionLayoutBinding binding_loadError = NoConnectionLayoutBinding.bind(loadError);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.target_animation;
      LottieAnimationView targetAnimation = ViewBindings.findChildViewById(rootView, id);
      if (targetAnimation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is the last lookup, so its nested bind runs only once every other child has
      // been found.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      // The nested bindings, not the raw views, go into the constructor, and the root is cast to
      // ConstraintLayout only at this point.
      return new FragmentGoalSettingsBinding((ConstraintLayout) rootView, goalContent, goalOptions,
          binding_loadError, progress, targetAnimation, binding_toolbar);
    }
    // Reached only by a break, so id names the first of the six IDs, in lookup order, that had no
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
