/*
 * Binds R.layout.fragment_password by looking up its child views by id and keeping them in final
 * fields. inflate builds the tree and calls bind. bind checks the ids in order and throws on the
 * first one it cannot find. One child is an included layout, which is wrapped in its own binding,
 * so reaching its views goes through that nested object.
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

public final class FragmentPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final Button confirm;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final ImageView passShower;

  @NonNull
  public final EditText password;

  /**
   * Not a view but the binding of an included layout, built from the view whose id is
   * progressLayoutPassword. The included layout's own views are reached through this object.
   */
  @NonNull
  public final LayoutFullPageLoadingBinding progressLayoutPassword;

  /**
   * Looked up by id beneath the root, so it is distinct from the private rootView that getRoot
   * returns.
   */
  @NonNull
  public final ConstraintLayout rootScreen;

  @NonNull
  public final TextView sendOTPCode;

  private FragmentPasswordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close, @NonNull Button confirm, @NonNull TextView errorText, @NonNull ImageView passShower, @NonNull EditText password, @NonNull LayoutFullPageLoadingBinding progressLayoutPassword, @NonNull ConstraintLayout rootScreen, @NonNull TextView sendOTPCode) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.errorText = errorText;
    this.passShower = passShower;
    this.password = password;
    this.progressLayoutPassword = progressLayoutPassword;
    this.rootScreen = rootScreen;
    this.sendOTPCode = sendOTPCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here. Attaching happens on the next step, and that step
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      Button confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.errorText;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.passShower;
      ImageView passShower = ViewBindings.findChildViewById(rootView, id);
      if (passShower == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.progressLayoutPassword;
      // Fetched as a plain View because only the nested binding needs its real type. If it is
      // absent, the method breaks out before the nested bind is tried.
      View progressLayoutPassword = ViewBindings.findChildViewById(rootView, id);
      if (progressLayoutPassword == null) {
        break missingId;
      }
      // The nested bind does its own lookups and throws its own exception for ids missing inside
      // the included layout. That exception leaves this method directly, and rootScreen and
      // sendOTPCode are never checked.
      LayoutFullPageLoadingBinding binding_progressLayoutPassword = LayoutFullPageLoadingBinding.bind(progressLayoutPassword);

      id = R.id.rootScreen;
      ConstraintLayout rootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rootScreen == null) {
        break missingId;
      }

      id = R.id.sendOTPCode;
      TextView sendOTPCode = ViewBindings.findChildViewById(rootView, id);
      if (sendOTPCode == null) {
        break missingId;
      }

      return new FragmentPasswordBinding((ConstraintLayout) rootView, close, confirm, errorText, passShower, password, binding_progressLayoutPassword, rootScreen, sendOTPCode);
    }
    // id still holds the value from the step that broke out, so the message names the first absent
    // view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
