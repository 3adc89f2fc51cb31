/*
 * Holds typed references to the views of the fragment_setting_design layout, so callers read
 * fields instead of looking views up by id. Both inflate overloads inflate the layout detached and
 * pass its root to bind. bind finds each required child in a fixed order and wraps the toolbar
 * view in its own CustomToolbarBinding. If any lookup returns null, bind throws and names that id,
 * so any instance it returns has every field set.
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

public final class FragmentSettingDesignBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final ConstraintLayout theme;

  @NonNull
  public final TextView themeTitle;

  /**
   * A nested binding rather than a raw View, so the toolbar's own children are reached through
   * this object's fields.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  private FragmentSettingDesignBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView18, @NonNull View line3, @NonNull View line4,
      @NonNull TextView textView17, @NonNull TextView textView43, @NonNull ConstraintLayout theme,
      @NonNull TextView themeTitle, @NonNull CustomToolbarBinding toolbar) {
    this.rootView = rootView;
    this.imageView18 = imageView18;
    this.line3 = line3;
    this.line4 = line4;
    this.textView17 = textView17;
    this.textView43 = textView43;
    this.theme = theme;
    this.themeTitle = themeTitle;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingDesignBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and false give a root with no parent, which the caller must add to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingDesignBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so a non-null parent only supplies layout params;
    // attaching is done separately below. attachToParent true with a null parent fails at addView
    // with a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_design, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingDesignBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // A break from this labelled block skips the constructor and falls through to the throw, with
    // id still holding the lookup that failed. Example: if line4 is absent, id is R.id.line4 at
    // the break, and the message names that resource.
    missingId: {
      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.theme;
      ConstraintLayout theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.themeTitle;
      TextView themeTitle = ViewBindings.findChildViewById(rootView, id);
      if (themeTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar child is bound only after all eight lookups have succeeded, so a missing view
      // is reported before any nested binding is built.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      // Arguments must follow the constructor's parameter order, because several share a type and
      // a swap would still compile.
      return new FragmentSettingDesignBinding((ConstraintLayout) rootView, imageView18, line3,
          line4, textView17, textView43, theme, themeTitle, binding_toolbar);
    }
    // getResourceName turns the numeric id into its package:type/entry form, which makes the error
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
