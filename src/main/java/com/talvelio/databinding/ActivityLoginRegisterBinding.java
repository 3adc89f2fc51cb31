/*
 * Binds the login/register layout to typed fields. inflate parses the layout resource and hands
 * its root to bind. bind looks up the one navigation host container by ID and stores it with the
 * CoordinatorLayout root. If that child is missing, bind throws a NullPointerException that names
 * the resource, so callers never get a binding with a null field.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ActivityLoginRegisterBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FragmentContainerView navHostFragmentAuth;

  private ActivityLoginRegisterBinding(CoordinatorLayout rootView,
      FragmentContainerView navHostFragmentAuth) {
    this.rootView = rootView;
    this.navHostFragmentAuth = navHostFragmentAuth;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityLoginRegisterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityLoginRegisterBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root instead of the parent, which bind
    // needs because it casts that root to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_login_register, parent, false);
    // A true flag needs a non-null parent; the one-argument overload passes null with false, so it
    // never gets here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityLoginRegisterBinding bind(View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.nav_host_fragment_auth;
      FragmentContainerView navHostFragmentAuth = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentAuth == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout's root is not a CoordinatorLayout.
      return new ActivityLoginRegisterBinding((CoordinatorLayout) rootView, navHostFragmentAuth);
    }
    // id still holds the ID that failed, and getResourceName turns it into a readable name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
