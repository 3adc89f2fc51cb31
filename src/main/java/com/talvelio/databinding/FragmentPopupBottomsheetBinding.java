/*
 * Binds the six child views of the fragment_popup_bottomsheet layout to typed fields. The inflate
 * overloads create the layout and pass its root to bind, which requires all six ids and throws
 * naming the first missing one. The root itself is cast to ConstraintLayout and kept for getRoot.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class FragmentPopupBottomsheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Zapp3DButton btnSubmit;

  @NonNull
  public final ConstraintLayout dragHandle;

  @NonNull
  public final AppCompatImageView imgPop;

  @NonNull
  public final TextView txtDismiss;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  /**
   * Private, so it is reached only from bind once all six lookups have succeeded, which leaves
   * each field non-null.
   */
  private FragmentPopupBottomsheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull Zapp3DButton btnSubmit, @NonNull ConstraintLayout dragHandle,
      @NonNull AppCompatImageView imgPop, @NonNull TextView txtDismiss,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.dragHandle = dragHandle;
    this.imgPop = imgPop;
    this.txtDismiss = txtDismiss;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPopupBottomsheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPopupBottomsheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned rather than the parent; attaching, when
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.fragment_popup_bottomsheet, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPopupBottomsheetBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break from any lookup jumps past the return to the exception code, with id still holding
    // the failed lookup.
    missingId: {
      id = R.id.btn_submit;
      // If the view with this id is not a Zapp3DButton, the unchecked generic result fails here
      // with ClassCastException instead of being reported as missing.
      Zapp3DButton btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ConstraintLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.img_pop;
      AppCompatImageView imgPop = ViewBindings.findChildViewById(rootView, id);
      if (imgPop == null) {
        break missingId;
      }

      id = R.id.txt_dismiss;
      TextView txtDismiss = ViewBindings.findChildViewById(rootView, id);
      if (txtDismiss == null) {
        break missingId;
      }

      id = R.id.txt_subtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentPopupBottomsheetBinding((ConstraintLayout) rootView, btnSubmit, dragHandle,
          imgPop, txtDismiss, txtSubtitle, txtTitle);
    }
    // getResourceName yields the package:id/name form of the failed lookup for the message, for
    // example id/txt_title when the title view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
