/*
 * Binds the item_slider_definition layout, holding its ConstraintLayout root and the TextViews
 * with IDs textExample and txtDefinition. The inflate overloads inflate the layout and pass its
 * root to bind, which resolves both children before building the binding and throws if either is
 * missing.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemSliderDefinitionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textExample;

  @NonNull
  public final TextView txtDefinition;

  private ItemSliderDefinitionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textExample, @NonNull TextView txtDefinition) {
    this.rootView = rootView;
    this.textExample = textExample;
    this.txtDefinition = txtDefinition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderDefinitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderDefinitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_slider_definition, parent, false);
    // The root is added only after inflating without attaching. When a parent is given, the root
    // already carries layout params generated from it, and these are kept on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderDefinitionBinding bind(@NonNull View rootView) {
    int id;
    // textExample is looked up first, so when both views are missing the exception names
    // textExample.
    missingId: {
      id = R.id.textExample;
      TextView textExample = ViewBindings.findChildViewById(rootView, id);
      if (textExample == null) {
        break missingId;
      }

      id = R.id.txtDefinition;
      TextView txtDefinition = ViewBindings.findChildViewById(rootView, id);
      if (txtDefinition == null) {
        break missingId;
      }

      return new ItemSliderDefinitionBinding((ConstraintLayout) rootView, textExample,
          txtDefinition);
    }
    // The failed ID is turned into its resource name, so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
