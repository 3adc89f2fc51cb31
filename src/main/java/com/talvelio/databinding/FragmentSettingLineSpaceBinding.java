/*
 * Gives typed access to the line-spacing settings screen through view binding with no data
 * variables. bind looks up each required child by id in a fixed order and wraps the included
 * toolbar in its own CustomToolbarBinding. It builds the instance only when every view is found;
 * the first missing one ends the lookup with a NullPointerException that names its resource. The
 * inflate overloads build the view tree from fragment_setting_line_space and pass it to bind.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentSettingLineSpaceBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's root to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final SeekBar fontSeekBar;

  @NonNull
  public final View seekLine;

  @NonNull
  public final TextView textView68;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final ConstraintLayout theme;

  /**
   * Bound as a nested binding, so the toolbar's own children are reached through this object.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final View view16;

  private FragmentSettingLineSpaceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ComposeView composeView, @NonNull SeekBar fontSeekBar, @NonNull View seekLine,
      @NonNull TextView textView68, @NonNull TextView textView69, @NonNull ConstraintLayout theme,
      @NonNull CustomToolbarBinding toolbar, @NonNull View view16) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fontSeekBar = fontSeekBar;
    this.seekLine = seekLine;
    this.textView68 = textView68;
    this.textView69 = textView69;
    this.theme = theme;
    this.toolbar = toolbar;
    this.view16 = view16;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingLineSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingLineSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view by hand afterwards, so bind always gets the
    // inflated root itself. When attachToParent is true, parent must be non-null because addView
    // is called on it.
    View root = inflater.inflate(R.layout.fragment_setting_line_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingLineSpaceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id so the exception can name it.
    int id;
    // Each break leaves id holding the id of the missing view; reaching the return means all eight
    // views were found.
    missingId: {
      id = R.id.composeView;
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.fontSeekBar;
      SeekBar fontSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSeekBar == null) {
        break missingId;
      }

      id = R.id.seekLine;
      View seekLine = ViewBindings.findChildViewById(rootView, id);
      if (seekLine == null) {
        break missingId;
      }

      id = R.id.textView68;
      TextView textView68 = ViewBindings.findChildViewById(rootView, id);
      if (textView68 == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      id = R.id.theme;
      ConstraintLayout theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar binding is made before view16 is checked, so a missing view16 still ends in
      // the exception and this binding is discarded.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.view16;
      View view16 = ViewBindings.findChildViewById(rootView, id);
      if (view16 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a ConstraintLayout.
      return new FragmentSettingLineSpaceBinding((ConstraintLayout) rootView, composeView,
          fontSeekBar, seekLine, textView68, textView69, theme, binding_toolbar, view16);
    }
    // getResourceName turns the numeric id into its full resource name, so the message says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
