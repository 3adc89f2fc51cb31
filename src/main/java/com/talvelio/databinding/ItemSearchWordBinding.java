/*
 * Binds the item_search_word layout, whose root is itself the single TextView, so bind performs no
 * child lookups.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class ItemSearchWordBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Refers to the same object that getRoot returns.
   */
  @NonNull
  public final TextView txtWord;

  private ItemSearchWordBinding(@NonNull TextView rootView, @NonNull TextView txtWord) {
    this.rootView = rootView;
    this.txtWord = txtWord;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchWordBinding bind(@NonNull View rootView) {
    // With no lookups to fail, a null view would otherwise pass both casts and be stored in both
    // fields. This check rejects it up front.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields receive the same view. A root that is not a TextView fails with
    // ClassCastException.
    return new ItemSearchWordBinding((TextView) rootView, (TextView) rootView);
  }
}
