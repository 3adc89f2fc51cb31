/*
 * Binds the part-children shimmer layout, keeping just its ScrollView root because no child is
 * bound by id. Every path ends in bind, which checks for null and casts.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class LayoutPartChildrenShimmerBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private LayoutPartChildrenShimmerBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPartChildrenShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartChildrenShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate keeps LayoutParams from the parent without adding to it; when asked to
    // attach, the addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_part_children_shimmer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartChildrenShimmerBinding bind(@NonNull View rootView) {
    // A null root throws with message "rootView"; a root that is not a ScrollView throws
    // ClassCastException on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPartChildrenShimmerBinding((ScrollView) rootView);
  }
}
