/*
 * Wraps the root of a layout that has no views with ids, so bind does no lookups and only checks
 * and casts the root. inflate creates the view detached from parent, adds it by hand when asked,
 * then passes it to bind.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

/**
 * Holds the root of R.layout.item_collection_type_default, which has no views with ids.
 */
public final class ItemCollectionTypeDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ItemCollectionTypeDefaultBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionTypeDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionTypeDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the returned view as the item's own root, with layout params built
    // from parent when one is given.
    View root = inflater.inflate(R.layout.item_collection_type_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionTypeDefaultBinding bind(@NonNull View rootView) {
    // A null root fails here with a message naming the argument; without this check a null cast
    // would succeed and be stored as the root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ItemCollectionTypeDefaultBinding((ConstraintLayout) rootView);
  }
}
