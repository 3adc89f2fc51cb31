/*
 * Binds R.layout.fragment_login_by_mobile to typed fields: close, errorText, googleLogin, line1,
 * loginByEmail, mobile, sendCode, an inner ConstraintLayout rootScreen and an included progress
 * layout. Both inflate forms funnel into bind. bind resolves the ids in a fixed order, converts
 * the included progress view into a LayoutFullPageLoadingBinding, and builds the object only when
 * every lookup succeeds. Otherwise it throws with the resource name of the first missing id.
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

public final class FragmentLoginByMobileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button googleLogin;

  /**
   * Typed as plain View, so any view class with this id is accepted and only its presence is
   * checked.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final TextView loginByEmail;

  @NonNull
  public final EditText mobile;

  /**
   * Nested binding for the included loading layout; its root view is available through its own
   * getRoot.
   */
  @NonNull
  public final LayoutFullPageLoadingBinding progressLayout;

  @NonNull
  public final ConstraintLayout rootScreen;

  @NonNull
  public final Button sendCode;

  /**
   * Private; bind is the only caller, so every field is filled from a successful lookup.
   */
  private FragmentLoginByMobileBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close, @NonNull TextView errorText, @NonNull Button googleLogin, @NonNull View line1, @NonNull TextView loginByEmail, @NonNull EditText mobile, @NonNull LayoutFullPageLoadingBinding progressLayout, @NonNull ConstraintLayout rootScreen, @NonNull Button sendCode) {
    this.rootView = rootView;
    this.close = close;
    this.errorText = errorText;
    this.googleLogin = googleLogin;
    this.line1 = line1;
    this.loginByEmail = loginByEmail;
    this.mobile = mobile;
    this.progressLayout = progressLayout;
    this.rootScreen = rootScreen;
    this.sendCode = sendCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginByMobileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginByMobileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only provides layout parameters. The addView that
    // follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_login_by_mobile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginByMobileBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still
    // naming the view that was not found.
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      // Assigning to Button makes the generic lookup cast the view. A non-Button under this id
      // throws ClassCastException, not the missing-view error.
      Button googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.line1;
      // No narrower type is required, so this lookup can only fail by being null.
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.loginByEmail;
      TextView loginByEmail = ViewBindings.findChildViewById(rootView, id);
      if (loginByEmail == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      // Looked up as a plain View and then wrapped by LayoutFullPageLoadingBinding.bind.
      // rootScreen and sendCode are checked only after that call returns.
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

      id = R.id.sendCode;
      Button sendCode = ViewBindings.findChildViewById(rootView, id);
      if (sendCode == null) {
        break missingId;
      }

      // googleLogin and sendCode are both Buttons and three arguments are TextViews, so a wrong
      // argument order would compile yet attach fields to the wrong views.
      return new FragmentLoginByMobileBinding((ConstraintLayout) rootView, close, errorText, googleLogin, line1, loginByEmail, mobile, binding_progressLayout, rootScreen, sendCode);
    }
    // Turns the last assigned id into its resource name so the thrown message points at the absent
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
