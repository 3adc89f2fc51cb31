/*
 * Binds the item_search_history_person layout, whose FrameLayout root wraps an included layout
 * with ID baseLayout. That included view is itself bound as an ItemSearchHistoryPartBinding and
 * exposed through the baseLayout field. Inflation always goes through bind, which finds the
 * include and delegates its child lookups to the part binding.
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

public final class ItemSearchHistoryPersonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemSearchHistoryPartBinding baseLayout;

  private ItemSearchHistoryPersonBinding(@NonNull FrameLayout rootView,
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
  public static ItemSearchHistoryPersonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryPersonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_history_person, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryPersonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.baseLayout;
      // Only the include's root is searched here. Its seven children are resolved by
      // ItemSearchHistoryPartBinding.bind, which throws its own error naming whichever child is
      // absent.
      View baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }
      ItemSearchHistoryPartBinding binding_baseLayout =
          ItemSearchHistoryPartBinding.bind(baseLayout);

      return new ItemSearchHistoryPersonBinding((FrameLayout) rootView, binding_baseLayout);
    }
    // Reached only when baseLayout itself is missing, so id still holds R.id.baseLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
