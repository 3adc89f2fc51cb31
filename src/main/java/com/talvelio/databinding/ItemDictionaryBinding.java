/*
 * Gives typed access to one dictionary row: a text view, three image controls and a text-based
 * delete control, all under a ConstraintLayout root. Views come either from inflate or from a view
 * handed to bind; either way bind resolves the five ids in declaration order and throws a
 * NullPointerException naming the first id it cannot find, so no field of a built instance is
 * null.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * Holds the 5 views with ids of R.layout.item_dictionary, all required. bind fails if any one
 * is absent.
 */
public final class ItemDictionaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView onlineBtn;

  @NonNull
  public final ImageView onlineDeleteBtn;

  @NonNull
  public final ImageView offlineBtn;

  /**
   * A TextView, unlike the three image controls; if the layout changes this view's class, the
   * field type must change too or bind throws ClassCastException.
   */
  @NonNull
  public final TextView deleteCenterBtn;

  private ItemDictionaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView text, @NonNull ImageView onlineBtn, @NonNull ImageView onlineDeleteBtn, @NonNull ImageView offlineBtn, @NonNull TextView deleteCenterBtn) {
    this.rootView = rootView;
    this.text = text;
    this.onlineBtn = onlineBtn;
    this.onlineDeleteBtn = onlineDeleteBtn;
    this.offlineBtn = offlineBtn;
    this.deleteCenterBtn = deleteCenterBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are built, so the root's size attributes apply only once
    // it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns this layout's own root for bind rather than the parent.
    View root = inflater.inflate(R.layout.item_dictionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDictionaryBinding bind(@NonNull View rootView) {
    // id is kept outside the labelled block so the error path can report whichever lookup failed
    // last.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.onlineBtn;
      ImageView onlineBtn = ViewBindings.findChildViewById(rootView, id);
      if (onlineBtn == null) {
        break missingId;
      }

      id = R.id.onlineDeleteBtn;
      ImageView onlineDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (onlineDeleteBtn == null) {
        break missingId;
      }

      id = R.id.offlineBtn;
      ImageView offlineBtn = ViewBindings.findChildViewById(rootView, id);
      if (offlineBtn == null) {
        break missingId;
      }

      id = R.id.deleteCenterBtn;
      TextView deleteCenterBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteCenterBtn == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; the root must be a ConstraintLayout or the
      // cast throws.
      return new ItemDictionaryBinding((ConstraintLayout) rootView, text, onlineBtn, onlineDeleteBtn, offlineBtn, deleteCenterBtn);
    }
    // The message carries the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
