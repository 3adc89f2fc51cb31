package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * View binding of R.layout.item_grid_part_resource: its root and the views with an id.
 */
public final class ItemGridPartResourceBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView imgPart;

  @NonNull
  public final android.widget.ImageView imgStar;

  @NonNull
  public final android.widget.TextView txtTitle;

  @NonNull
  public final android.widget.TextView txtSubtitle;

  @NonNull
  public final android.widget.TextView txtLevel;

  private ItemGridPartResourceBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView imgPart, @NonNull android.widget.ImageView imgStar, @NonNull android.widget.TextView txtTitle, @NonNull android.widget.TextView txtSubtitle, @NonNull android.widget.TextView txtLevel) {
    this.rootView = rootView;
    this.imgPart = imgPart;
    this.imgStar = imgStar;
    this.txtTitle = txtTitle;
    this.txtSubtitle = txtSubtitle;
    this.txtLevel = txtLevel;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGridPartResourceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root's own layout attributes get no parent to turn them into
    // layout parameters until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGridPartResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the item root itself rather than the
    // parent. That root is the view bind expects. attachToParent true with a null parent throws
    // NullPointerException in addView.
    View root = inflater.inflate(R.layout.item_grid_part_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGridPartResourceBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order imgPart, imgStar, txtTitle, txtSubtitle, txtLevel and stop at the
    // first miss. Example: if both imgStar and txtLevel are absent, id is R.id.imgStar when the
    // block is left, so only imgStar is reported.
    missingId: {
      id = R.id.imgPart;
      android.widget.ImageView imgPart = ViewBindings.findChildViewById(rootView, id);
      if (imgPart == null) {
        break missingId;
      }

      id = R.id.imgStar;
      android.widget.ImageView imgStar = ViewBindings.findChildViewById(rootView, id);
      if (imgStar == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      android.widget.TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      android.widget.TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtLevel;
      android.widget.TextView txtLevel = ViewBindings.findChildViewById(rootView, id);
      if (txtLevel == null) {
        break missingId;
      }

      return new ItemGridPartResourceBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imgPart, imgStar, txtTitle, txtSubtitle, txtLevel);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    // Throwing here means callers never get a partly filled binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
