/*
 * Wraps the root view of the main_fragment_container layout without looking up any children, so
 * bind only checks its argument and stores it.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.talvelio.R;

public final class MainFragmentContainerBinding implements ViewBinding {
  /**
   * Typed as plain View, so getRoot returns whatever class the layout's top element has, with no
   * cast.
   */
  @NonNull
  private final View rootView;

  private MainFragmentContainerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentContainerBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time, so this explicit check throws a
    // NullPointerException with the message rootView for a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainFragmentContainerBinding(rootView);
  }
}
