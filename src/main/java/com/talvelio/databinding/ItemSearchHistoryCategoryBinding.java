/*
 * Wraps the item_search_history_category layout, a FrameLayout whose only tracked child is exposed
 * as a nested ItemSearchHistoryPartBinding rather than as a raw view. bind finds that child and
 * hands it to the nested class's bind. It then stores the resulting holder, so callers reach the
 * inner views through baseLayout.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemSearchHistoryCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A binding rather than a view: the inner views are reached as fields of this object.
   */
  @NonNull
  public final ItemSearchHistoryPartBinding baseLayout;

  private ItemSearchHistoryCategoryBinding(@NonNull FrameLayout rootView,
      @NonNull ItemSearchHistoryPartBinding baseLayout) {
    this.rootView = rootView;
    this.baseLayout = baseLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchHistoryCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives the FrameLayout root rather than the parent.
    View root = inflater.inflate(R.layout.item_search_history_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryCategoryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.baseLayout;
      // Typed as plain View because it is only passed on to ItemSearchHistoryPartBinding.bind, not
      // used directly.
      View baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }
      // Called outside the missing-ID handling, so any exception the nested bind throws passes
      // straight out of this method uncaught.
      ItemSearchHistoryPartBinding binding_baseLayout = ItemSearchHistoryPartBinding.bind(baseLayout);

      // The cast throws ClassCastException if the root is not a FrameLayout.
      return new ItemSearchHistoryCategoryBinding((FrameLayout) rootView, binding_baseLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
