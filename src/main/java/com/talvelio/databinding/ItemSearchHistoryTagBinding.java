/*
 * Binds the item_search_history_tag layout: a FrameLayout root around an include with ID
 * baseLayout, which is bound as an ItemSearchHistoryPartBinding and shared through the baseLayout
 * field. The code matches the person item except for the layout resource it inflates.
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

public final class ItemSearchHistoryTagBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ItemSearchHistoryPartBinding baseLayout;

  private ItemSearchHistoryTagBinding(@NonNull FrameLayout rootView,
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
  public static ItemSearchHistoryTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_history_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryTagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.baseLayout;
      View baseLayout = ViewBindings.findChildViewById(rootView, id);
      if (baseLayout == null) {
        break missingId;
      }
      // Delegating to the part binding means the nested view has to pass that class's bind as
      // well, including its seven lookups and its ConstraintLayout cast.
      ItemSearchHistoryPartBinding binding_baseLayout =
          ItemSearchHistoryPartBinding.bind(baseLayout);

      return new ItemSearchHistoryTagBinding((FrameLayout) rootView, binding_baseLayout);
    }
    // Here id can only be R.id.baseLayout, since that is the one lookup made in this block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
