/*
 * Wraps R.layout.fragment_no_access_small_dialog with typed fields for cancel and upgrade Buttons,
 * a logo ImageView and a description TextView. Either inflate form ends in bind. bind searches for
 * each id under the root in the order btnCancel, btnUpgrade, imgLogo, txtDescription. It returns
 * the binding after the last lookup, or throws a NullPointerException naming the first id it could
 * not find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 4 views of R.layout.fragment_no_access_small_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentNoAccessSmallDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpgrade;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final TextView txtDescription;

  /**
   * Private; bind is the only caller, so every field is filled from a successful lookup.
   */
  private FragmentNoAccessSmallDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel, @NonNull Button btnUpgrade, @NonNull ImageView imgLogo, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpgrade = btnUpgrade;
    this.imgLogo = imgLogo;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoAccessSmallDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view with no parent, so it has no container layout parameters and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoAccessSmallDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends only layout parameters here. The manual addView then attaches, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_no_access_small_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoAccessSmallDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id. A break on the first null skips the rest and leaves id
    // pointing at the missing view.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpgrade;
      // Assigning to Button casts the found view; a view of another class under this id throws
      // ClassCastException here.
      Button btnUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (btnUpgrade == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // btnCancel and btnUpgrade share a type, so swapping them in this call would compile and
      // silently exchange the two fields.
      return new FragmentNoAccessSmallDialogBinding((ConstraintLayout) rootView, btnCancel, btnUpgrade, imgLogo, txtDescription);
    }
    // Converts id into its resource name so the error text identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
