/*
 * Binds the FrameLayout root of item_horizontal_dictionary together with its LinearLayout, icon
 * and title children. Both inflate overloads inflate the layout without attaching it, optionally
 * add it to the parent, and then delegate to bind. bind resolves the children in a fixed order and
 * throws on the first one it cannot find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * Holds the 3 views with ids of R.layout.item_horizontal_dictionary, all required. bind fails if any one
 * is absent.
 */
public final class ItemHorizontalDictionaryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is a child found by id below the root. It is a separate view from the FrameLayout that
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView dictionaryIcon;

  @NonNull
  public final TextView dictionaryTitle;

  private ItemHorizontalDictionaryBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout rootLayout, @NonNull ImageView dictionaryIcon, @NonNull TextView dictionaryTitle) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.dictionaryIcon = dictionaryIcon;
    this.dictionaryTitle = dictionaryTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHorizontalDictionaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the FrameLayout root, not the parent. A true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_horizontal_dictionary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalDictionaryBinding bind(@NonNull View rootView) {
    int id;
    // If dictionaryIcon is missing, the block is left with id equal to R.id.dictionaryIcon, and
    // the thrown message names that view. dictionaryTitle is then never looked up.
    missingId: {
      id = R.id.rootLayout;
      LinearLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.dictionaryIcon;
      ImageView dictionaryIcon = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryIcon == null) {
        break missingId;
      }

      id = R.id.dictionaryTitle;
      TextView dictionaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (dictionaryTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a FrameLayout.
      return new ItemHorizontalDictionaryBinding((FrameLayout) rootView, rootLayout, dictionaryIcon, dictionaryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
