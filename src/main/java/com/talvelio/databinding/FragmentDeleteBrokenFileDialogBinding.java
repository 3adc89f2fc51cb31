/*
 * Gives typed access to a delete-broken-file dialog layout: two Buttons under a ConstraintLayout
 * root. Both inflate overloads call bind, which finds btnOkay and then btnNo, and builds the
 * binding only when both are present.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 2 views of R.layout.fragment_delete_broken_file_dialog, all required. bind fails if
 * any one is absent.
 */
public final class FragmentDeleteBrokenFileDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOkay;

  @NonNull
  public final Button btnNo;

  private FragmentDeleteBrokenFileDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOkay, @NonNull Button btnNo) {
    this.rootView = rootView;
    this.btnOkay = btnOkay;
    this.btnNo = btnNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteBrokenFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteBrokenFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached during inflation. The addView below attaches it when asked, so
    // parent must be non-null in that case.
    View root = inflater.inflate(R.layout.fragment_delete_broken_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteBrokenFileDialogBinding bind(@NonNull View rootView) {
    int id;
    // btnOkay is checked before btnNo. If both are absent, the error names btnOkay.
    missingId: {
      id = R.id.btnOkay;
      Button btnOkay = ViewBindings.findChildViewById(rootView, id);
      if (btnOkay == null) {
        break missingId;
      }

      id = R.id.btnNo;
      Button btnNo = ViewBindings.findChildViewById(rootView, id);
      if (btnNo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentDeleteBrokenFileDialogBinding((ConstraintLayout) rootView, btnOkay, btnNo);
    }
    // Converts the failing id to its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
