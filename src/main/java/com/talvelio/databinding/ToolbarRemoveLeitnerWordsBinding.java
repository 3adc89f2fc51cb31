/*
 * Binds the toolbar_remove_leitner_words layout, a ConstraintLayout whose descendants include
 * close, line, remove, removeAllBox, removeBtn, removeText, txt_title and a ThreeStatesCheckBox.
 * inflate creates the layout unattached and hands its root to bind. bind checks seven child ids in
 * order and throws, naming the first missing one. The toolbar field and getRoot both hold the root
 * itself, obtained by a cast because the child lookup never matches the root.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.ThreeStatesCheckBox;

public final class ToolbarRemoveLeitnerWordsBinding implements ViewBinding {
  /**
   * Returned by getRoot; the toolbar field refers to the same object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView close;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout remove;

  @NonNull
  public final ConstraintLayout removeAllBox;

  /**
   * Custom widget type: if the view with this id is of another class, bind fails with
   * ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final ThreeStatesCheckBox removeAllCheckBox;

  @NonNull
  public final AppCompatImageView removeBtn;

  @NonNull
  public final TextView removeText;

  /**
   * Same object as rootView and getRoot, set by casting the root rather than by an id lookup.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView txtTitle;

  private ToolbarRemoveLeitnerWordsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView close, @NonNull View line, @NonNull LinearLayout remove,
      @NonNull ConstraintLayout removeAllBox, @NonNull ThreeStatesCheckBox removeAllCheckBox,
      @NonNull AppCompatImageView removeBtn, @NonNull TextView removeText,
      @NonNull ConstraintLayout toolbar, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.close = close;
    this.line = line;
    this.remove = remove;
    this.removeAllBox = removeAllBox;
    this.removeAllCheckBox = removeAllCheckBox;
    this.removeBtn = removeBtn;
    this.removeText = removeText;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarRemoveLeitnerWordsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarRemoveLeitnerWordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own ConstraintLayout, which bind needs to cast;
    // attaching is done below only on request.
    View root = inflater.inflate(R.layout.toolbar_remove_leitner_words, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarRemoveLeitnerWordsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // Each id is set before its lookup so the failure branch can name it; close is checked
      // first.
      id = R.id.close;
      AppCompatImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.remove;
      LinearLayout remove = ViewBindings.findChildViewById(rootView, id);
      if (remove == null) {
        break missingId;
      }

      id = R.id.removeAllBox;
      ConstraintLayout removeAllBox = ViewBindings.findChildViewById(rootView, id);
      if (removeAllBox == null) {
        break missingId;
      }

      id = R.id.removeAllCheckBox;
      ThreeStatesCheckBox removeAllCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (removeAllCheckBox == null) {
        break missingId;
      }

      id = R.id.removeBtn;
      AppCompatImageView removeBtn = ViewBindings.findChildViewById(rootView, id);
      if (removeBtn == null) {
        break missingId;
      }

      id = R.id.removeText;
      TextView removeText = ViewBindings.findChildViewById(rootView, id);
      if (removeText == null) {
        break missingId;
      }

      // The root is taken by cast with no id check, since findChildViewById looks only at
      // descendants; a root of another type throws ClassCastException here, after seven lookups
      // have passed.
      ConstraintLayout toolbar = (ConstraintLayout) rootView;

      // The resource id is txt_title while the field is txtTitle, so a failure message names
      // txt_title.
      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // rootView and toolbar are passed as two arguments but are one object, so getRoot() ==
      // toolbar holds for every instance.
      return new ToolbarRemoveLeitnerWordsBinding((ConstraintLayout) rootView, close, line, remove,
          removeAllBox, removeAllCheckBox, removeBtn, removeText, toolbar, txtTitle);
    }
    // id holds the last id assigned before the break, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
