/*
 * Binds the registration screen's layout: inflate builds the view tree and bind walks it for each
 * required id, failing on the first absent one. One entry, progressLayoutRegister, is an included
 * layout, so it is wrapped in its own binding class before the outer binding is built. getRoot
 * hands back the outermost ConstraintLayout for the caller to attach or set as content.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds typed references to the nine views of R.layout.fragment_register. Every reference is
 * required and fixed at construction.
 */
public final class FragmentRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button googleLogin;

  @NonNull
  public final TextView loginHelp;

  @NonNull
  public final EditText mobile;

  /**
   * Not a View itself but the binding of the included loading layout, built from the view found
   * under this id.
   */
  @NonNull
  public final LayoutFullPageLoadingBinding progressLayoutRegister;

  /**
   * Found by id among the root's children, while getRoot returns the root itself.
   */
  @NonNull
  public final ConstraintLayout rootScreen;

  @NonNull
  public final Button sendCode;

  @NonNull
  public final TextView signIn;

  @NonNull
  public final TextView terms;

  private FragmentRegisterBinding(@NonNull ConstraintLayout rootView, @NonNull TextView errorText, @NonNull Button googleLogin, @NonNull TextView loginHelp, @NonNull EditText mobile, @NonNull LayoutFullPageLoadingBinding progressLayoutRegister, @NonNull ConstraintLayout rootScreen, @NonNull Button sendCode, @NonNull TextView signIn, @NonNull TextView terms) {
    this.rootView = rootView;
    this.errorText = errorText;
    this.googleLogin = googleLogin;
    this.loginHelp = loginHelp;
    this.mobile = mobile;
    this.progressLayoutRegister = progressLayoutRegister;
    this.rootScreen = rootScreen;
    this.sendCode = sendCode;
    this.signIn = signIn;
    this.terms = terms;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the addView call below.
    // That call needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegisterBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it holds the id whose view was missing.
    missingId: {
      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.googleLogin;
      Button googleLogin = ViewBindings.findChildViewById(rootView, id);
      if (googleLogin == null) {
        break missingId;
      }

      id = R.id.loginHelp;
      TextView loginHelp = ViewBindings.findChildViewById(rootView, id);
      if (loginHelp == null) {
        break missingId;
      }

      id = R.id.mobile;
      EditText mobile = ViewBindings.findChildViewById(rootView, id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.progressLayoutRegister;
      View progressLayoutRegister = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutRegister == null) {
        break missingId;
      }
      // Runs only after the included view was found. Whatever LayoutFullPageLoadingBinding.bind
      // checks happens here, before rootScreen and the remaining ids are looked up.
      LayoutFullPageLoadingBinding binding_progressLayoutRegister = LayoutFullPageLoadingBinding.bind(progressLayoutRegister);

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

      id = R.id.signIn;
      TextView signIn = ViewBindings.findChildViewById(rootView, id);
      if (signIn == null) {
        break missingId;
      }

      id = R.id.terms;
      TextView terms = ViewBindings.findChildViewById(rootView, id);
      if (terms == null) {
        break missingId;
      }

      // The cast requires the bound tree's root to be a ConstraintLayout.
      return new FragmentRegisterBinding((ConstraintLayout) rootView, errorText, googleLogin, loginHelp, mobile, binding_progressLayoutRegister, rootScreen, sendCode, signIn, terms);
    }
    // Reached only through a break. The resource name of the failing id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
