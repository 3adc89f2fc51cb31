/*
 * Wraps the fragment_leitner_review layout, whose only required child is a ComposeView under
 * R.id.rootCompose inside a ConstraintLayout root. inflate builds the tree, and bind finds that
 * one child and stores it with the root.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentLeitnerReviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child the holder exposes. Any other views under the root are not reachable through
   * this binding.
   */
  @NonNull
  public final ComposeView rootCompose;

  private FragmentLeitnerReviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView rootCompose) {
    this.rootView = rootView;
    this.rootCompose = rootCompose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLeitnerReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLeitnerReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given so the root gets matching layout params. false keeps the returned view the
    // layout's own root, as bind expects.
    View root = inflater.inflate(R.layout.fragment_leitner_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLeitnerReviewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // With a single lookup, the block either returns or breaks with id still equal to
    // R.id.rootCompose, so that is the only ID the error can name.
    missingId: {
      id = R.id.rootCompose;
      ComposeView rootCompose = ViewBindings.findChildViewById(rootView, id);
      if (rootCompose == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException rather than the missing-view error.
      return new FragmentLeitnerReviewBinding((ConstraintLayout) rootView, rootCompose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
