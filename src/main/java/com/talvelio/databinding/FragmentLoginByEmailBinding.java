/*
 * Binds R.layout.fragment_login_by_email to typed fields: a close image, an email EditText, an
 * error TextView, a next Button, a sign-up TextView, textView7, an inner ConstraintLayout
 * rootScreen and an included progress layout. inflate always ends in bind. bind checks each id in
 * order, wraps the included progress view in LayoutFullPageLoadingBinding, and throws naming the
 * first id it cannot find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentLoginByEmailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button next;

  /**
   * Held as a nested binding; its views are reached through this object, and the included root
   * through its getRoot.
   */
  @NonNull
  public final LayoutFullPageLoadingBinding progressLayout;

  /**
   * A separate ConstraintLayout found by id under the root. It is distinct from rootView, which is
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout rootScreen;

  @NonNull
  public final TextView signUp;

  @NonNull
  public final TextView textView7;

  /**
   * Private; bind is the only caller, so every field is filled from a successful lookup.
   */
  private FragmentLoginByEmailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close, @NonNull EditText email, @NonNull TextView errorText, @NonNull Button next, @NonNull LayoutFullPageLoadingBinding progressLayout, @NonNull ConstraintLayout rootScreen, @NonNull TextView signUp, @NonNull TextView textView7) {
    this.rootView = rootView;
    this.close = close;
    this.email = email;
    this.errorText = errorText;
    this.next = next;
    this.progressLayout = progressLayout;
    this.rootScreen = rootScreen;
    this.signUp = signUp;
    this.textView7 = textView7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; with attachToParent true, addView below
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login_by_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByEmailBinding bind(@NonNull View rootView) {
    int id;
    // Each block stores the id before searching. On the first null the break leaves id set to that
    // view's id, and the remaining lookups are skipped.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.email;
      // Succeeds only if the view with this id is an EditText or a subclass; any other class
      // throws ClassCastException on assignment.
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.next;
      Button next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // The include is found as a plain View, then handed to the nested binding's bind before
      // rootScreen, signUp and textView7 are checked.
      View progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }
      LayoutFullPageLoadingBinding binding_progressLayout = LayoutFullPageLoadingBinding.bind(progressLayout);

      id = R.id.rootScreen;
      ConstraintLayout rootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rootScreen == null) {
        break missingId;
      }

      id = R.id.signUp;
      TextView signUp = ViewBindings.findChildViewById(rootView, id);
      if (signUp == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      // Three TextViews are passed by position, so their order must match the constructor or
      // fields would point at the wrong views without any compile error.
      return new FragmentLoginByEmailBinding((ConstraintLayout) rootView, close, email, errorText, next, binding_progressLayout, rootScreen, signUp, textView7);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
