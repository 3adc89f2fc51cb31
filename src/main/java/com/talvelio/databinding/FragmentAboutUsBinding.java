/*
 * Gives typed access to the about-us screen: three contact texts, two social icons, a version text
 * and an included toolbar, under a ConstraintLayout root. inflate creates the view tree and hands
 * it to bind. bind looks up each id in a fixed order and stops at the first one absent. The
 * toolbar is found as a plain View and wrapped in its own CustomToolbarBinding before the lookups
 * go on, so the about-us binding holds the nested binding, not the raw view.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 7 views of R.layout.fragment_about_us, all required. bind fails if any one
 * is absent.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView instagram;

  @NonNull
  public final TextView support;

  @NonNull
  public final ImageView telegram;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final TextView txtAboutVersion;

  @NonNull
  public final TextView web;

  private FragmentAboutUsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView email, @NonNull ImageView instagram, @NonNull TextView support, @NonNull ImageView telegram, @NonNull CustomToolbarBinding toolbar, @NonNull TextView txtAboutVersion, @NonNull TextView web) {
    this.rootView = rootView;
    this.email = email;
    this.instagram = instagram;
    this.support = support;
    this.telegram = telegram;
    this.toolbar = toolbar;
    this.txtAboutVersion = txtAboutVersion;
    this.web = web;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the root is never added twice. When attachToParent is true, the
    // manual addView below does the attaching, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutUsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run email, instagram, support, telegram, toolbar, txtAboutVersion, web. If both
    // email and web are absent, id still holds email's id at the break, so only email is named in
    // the exception.
    missingId: {
      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.instagram;
      ImageView instagram = ViewBindings.findChildViewById(rootView, id);
      if (instagram == null) {
        break missingId;
      }

      id = R.id.support;
      TextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.telegram;
      ImageView telegram = ViewBindings.findChildViewById(rootView, id);
      if (telegram == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is read as a plain View because it stands for an included layout that gets its
      // own binding.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // CustomToolbarBinding.bind runs before txtAboutVersion and web are checked. Any exception
      // it throws therefore surfaces before a missing later view would be reported.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.txtAboutVersion;
      TextView txtAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (txtAboutVersion == null) {
        break missingId;
      }

      id = R.id.web;
      TextView web = ViewBindings.findChildViewById(rootView, id);
      if (web == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout here, so a root of another type fails with
      // ClassCastException even when all seven views are found.
      return new FragmentAboutUsBinding((ConstraintLayout) rootView, email, instagram, support, telegram, binding_toolbar, txtAboutVersion, web);
    }
    // Only reached through a break, so id is always one of the seven ids above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
