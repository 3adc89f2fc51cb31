/*
 * Binds the small avatar dialog layout. inflate creates the tree, and bind looks up the two
 * required TextViews by id and, when both exist, wraps them together with the root. A missing view
 * makes bind throw a NullPointerException whose message carries that view's resource name.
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

/**
 * Holds the 2 views of R.layout.fragment_remove_avatar_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentRemoveAvatarDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView removeAvatar;

  @NonNull
  public final TextView selectNewPic;

  private FragmentRemoveAvatarDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView removeAvatar, @NonNull TextView selectNewPic) {
    this.rootView = rootView;
    this.removeAvatar = removeAvatar;
    this.selectNewPic = selectNewPic;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveAvatarDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveAvatarDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so a parent only contributes layout params. The addView below
    // attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_remove_avatar_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveAvatarDialogBinding bind(@NonNull View rootView) {
    int id;
    // removeAvatar is checked before selectNewPic. If both are missing, the message names
    // removeAvatar, because the first break leaves id on it.
    missingId: {
      id = R.id.removeAvatar;
      TextView removeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (removeAvatar == null) {
        break missingId;
      }

      id = R.id.selectNewPic;
      TextView selectNewPic = ViewBindings.findChildViewById(rootView, id);
      if (selectNewPic == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new FragmentRemoveAvatarDialogBinding((ConstraintLayout) rootView, removeAvatar, selectNewPic);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
