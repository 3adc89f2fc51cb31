/*
 * Wraps the item_vocab layout, a FrameLayout root around a single CheckBox exposed as item.
 * Inflation always ends in bind, which finds the CheckBox by id and throws NullPointerException
 * naming R.id.item when it is missing. A root that is not a FrameLayout fails the cast in bind.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemVocabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CheckBox item;

  private ItemVocabBinding(@NonNull FrameLayout rootView, @NonNull CheckBox item) {
    this.rootView = rootView;
    this.item = item;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVocabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVocabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here. Attaching is done in the next step, and a
    // true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_vocab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVocabBinding bind(@NonNull View rootView) {
    CheckBox item = ViewBindings.findChildViewById(rootView, R.id.item);
    if (item == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
                  rootView.getResources().getResourceName(R.id.item)));
    }

    return new ItemVocabBinding((FrameLayout) rootView, item);
  }
}
