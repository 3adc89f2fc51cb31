/*
 * Wraps item_account: a ConstraintLayout root with the account image, its title and the msgCount
 * text. inflate inflates the row and passes it to bind. bind resolves the three ids in the order
 * imgAccount, txtAccountTitle, msgCount and builds the binding only if all are found. The first
 * one missing aborts with a NullPointerException carrying its resource name.
 */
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
 * View binding of R.layout.item_account: its root and the views with an id.
 */
public final class ItemAccountBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView imgAccount;

  @NonNull
  public final android.widget.TextView txtAccountTitle;

  @NonNull
  public final android.widget.TextView msgCount;

  private ItemAccountBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView imgAccount, @NonNull android.widget.TextView txtAccountTitle, @NonNull android.widget.TextView msgCount) {
    this.rootView = rootView;
    this.imgAccount = imgAccount;
    this.txtAccountTitle = txtAccountTitle;
    this.msgCount = msgCount;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is inflated unattached, with layout params from parent when one is given. The attach
    // flag is then honored by an explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves id set to the view it was searching for. With imgAccount present
    // and txtAccountTitle absent, msgCount is never searched and the message names
    // txtAccountTitle.
    missingId: {
      id = R.id.imgAccount;
      android.widget.ImageView imgAccount = ViewBindings.findChildViewById(rootView, id);
      if (imgAccount == null) {
        break missingId;
      }

      id = R.id.txtAccountTitle;
      android.widget.TextView txtAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtAccountTitle == null) {
        break missingId;
      }

      id = R.id.msgCount;
      android.widget.TextView msgCount = ViewBindings.findChildViewById(rootView, id);
      if (msgCount == null) {
        break missingId;
      }

      // The cast fails if the layout root is not a ConstraintLayout.
      return new ItemAccountBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imgAccount, txtAccountTitle, msgCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
