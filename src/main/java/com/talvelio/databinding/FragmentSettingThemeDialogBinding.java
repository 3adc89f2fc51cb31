/*
 * View binding for fragment_setting_theme_dialog: a CardView root with a title, a cancel text, a
 * RadioGroup and four radio buttons. inflate builds the tree and hands it to bind, which resolves
 * all seven required views in order and throws NullPointerException naming the first id it cannot
 * find. Otherwise the private constructor stores them once, and getRoot returns the card.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentSettingThemeDialogBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final RadioButton auto;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioButton dark;

  @NonNull
  public final RadioGroup group;

  @NonNull
  public final RadioButton light;

  @NonNull
  public final RadioButton straw;

  @NonNull
  public final TextView title;

  private FragmentSettingThemeDialogBinding(@NonNull CardView rootView, @NonNull RadioButton auto,
      @NonNull TextView cancel, @NonNull RadioButton dark, @NonNull RadioGroup group,
      @NonNull RadioButton light, @NonNull RadioButton straw, @NonNull TextView title) {
    this.rootView = rootView;
    this.auto = auto;
    this.cancel = cancel;
    this.dark = dark;
    this.group = group;
    this.light = light;
    this.straw = straw;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingThemeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the card without container layout parameters and unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingThemeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching happens below so that bind receives
    // the layout root rather than the parent. If attachToParent is true and parent is null,
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setting_theme_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingThemeDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each id is written before its lookup, so a break leaves id naming the first missing view.
    // For example, a missing straw button exits with id equal to R.id.straw after auto, cancel,
    // dark, group and light were found. Lookups search only the root's children.
    missingId: {
      id = R.id.auto;
      RadioButton auto = ViewBindings.findChildViewById(rootView, id);
      if (auto == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.dark;
      RadioButton dark = ViewBindings.findChildViewById(rootView, id);
      if (dark == null) {
        break missingId;
      }

      id = R.id.group;
      RadioGroup group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = R.id.light;
      RadioButton light = ViewBindings.findChildViewById(rootView, id);
      if (light == null) {
        break missingId;
      }

      id = R.id.straw;
      RadioButton straw = ViewBindings.findChildViewById(rootView, id);
      if (straw == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned views, so every field of the new binding is
      // non-null.
      return new FragmentSettingThemeDialogBinding((CardView) rootView, auto, cancel, dark, group,
          light, straw, title);
    }
    // Turns the id left by the break into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
