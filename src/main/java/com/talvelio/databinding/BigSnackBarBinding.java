/*
 * Gives typed access to the big_snack_bar layout. inflate builds the view tree and hands its root
 * to bind, which finds the three required text views beneath it and stores them with the root in
 * final fields. The constructor is private and only bind calls it, so every instance has all its
 * views set.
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

public final class BigSnackBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same ConstraintLayout as rootView, because bind assigns the root itself here
   * instead of searching for it by id.
   */
  @NonNull
  public final ConstraintLayout mySnackBarLayout;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView support;

  @NonNull
  public final TextView title;

  private BigSnackBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mySnackBarLayout, @NonNull TextView retry,
      @NonNull TextView support, @NonNull TextView title) {
    this.rootView = rootView;
    this.mySnackBarLayout = mySnackBarLayout;
    this.retry = retry;
    this.support = support;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigSnackBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigSnackBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the inflater take layout params from parent
    // without adding the view. The add happens below only on request, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.big_snack_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigSnackBarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      ConstraintLayout mySnackBarLayout = (ConstraintLayout) rootView;

      // If retry and support are found but title is not, the break leaves id at R.id.title, so the
      // message names title.
      id = R.id.retry;
      TextView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BigSnackBarBinding((ConstraintLayout) rootView, mySnackBarLayout, retry, support,
          title);
    }
    // Runs only after a break; getResourceName turns the stored integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
