/*
 * Wraps R.layout.fragment_no_username_dialog with typed fields for a description TextView and a
 * profile Button. The inflate overloads end in bind. bind finds description and then profile under
 * the root, and returns the binding or throws with the resource name of the first id not found.
 * The root view is cast to ConstraintLayout, so the layout's root must be of that type.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 2 views of R.layout.fragment_no_username_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentNoUsernameDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button profile;

  private FragmentNoUsernameDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView description, @NonNull Button profile) {
    this.rootView = rootView;
    this.description = description;
    this.profile = profile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNoUsernameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root gets no container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNoUsernameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below; a true attachToParent with a null parent fails with
    // NullPointerException there.
    View root = inflater.inflate(R.layout.fragment_no_username_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNoUsernameDialogBinding bind(@NonNull View rootView) {
    int id;
    // description is searched first, so when both views are missing the error names description
    // only.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.profile;
      // A non-Button view under this id throws ClassCastException on assignment instead of the
      // missing-view error.
      Button profile = ViewBindings.findChildViewById(rootView, id);
      if (profile == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root element is not a
      // ConstraintLayout.
      return new FragmentNoUsernameDialogBinding((ConstraintLayout) rootView, description, profile);
    }
    // The resource name of the id last assigned becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
