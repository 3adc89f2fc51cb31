/*
 * Binds the views of the fragment_setting_default_player_speed_dialog layout, a CardView holding a
 * title, a cancel view and a RadioGroup of RadioButtons, to typed final fields. inflate builds the
 * tree and calls bind. bind resolves each id in a fixed order and constructs the binding only if
 * none is missing, otherwise it throws a NullPointerException naming the first absent id.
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

/**
 * Field names are the ids with the underscores removed; for example, R.id.speed0_75 is stored in
 * speed075 and R.id.speed1_50 in speed150.
 */
public final class FragmentSettingDefaultPlayerSpeedDialogBinding implements ViewBinding {
  /**
   * The root is a CardView, so bind casts its argument to CardView and fails with
   * ClassCastException for any other root type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final RadioGroup container;

  @NonNull
  public final RadioButton speed06;

  @NonNull
  public final RadioButton speed075;

  @NonNull
  public final RadioButton speed09;

  @NonNull
  public final RadioButton speed1;

  @NonNull
  public final RadioButton speed11;

  @NonNull
  public final RadioButton speed125;

  @NonNull
  public final RadioButton speed150;

  @NonNull
  public final RadioButton speed2;

  @NonNull
  public final TextView title;

  /**
   * Private, and called only at the end of bind, after all eleven child views have been found
   * non-null.
   */
  private FragmentSettingDefaultPlayerSpeedDialogBinding(@NonNull CardView rootView,
      @NonNull TextView cancel, @NonNull RadioGroup container, @NonNull RadioButton speed06,
      @NonNull RadioButton speed075, @NonNull RadioButton speed09, @NonNull RadioButton speed1,
      @NonNull RadioButton speed11, @NonNull RadioButton speed125, @NonNull RadioButton speed150,
      @NonNull RadioButton speed2, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.container = container;
    this.speed06 = speed06;
    this.speed075 = speed075;
    this.speed09 = speed09;
    this.speed1 = speed1;
    this.speed11 = speed11;
    this.speed125 = speed125;
    this.speed150 = speed150;
    this.speed2 = speed2;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingDefaultPlayerSpeedDialogBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingDefaultPlayerSpeedDialogBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, when given, only shapes the root's layout params.
    // Attaching follows below.
    View root = inflater.inflate(R.layout.fragment_setting_default_player_speed_dialog, parent,
        false);
    if (attachToParent) {
      // Throws a NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingDefaultPlayerSpeedDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Every step sets id before its lookup, so on a break, id holds the first missing id in this
    // order: cancel, container, the eight speed buttons, then title.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.container;
      RadioGroup container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.speed0_6;
      RadioButton speed06 = ViewBindings.findChildViewById(rootView, id);
      if (speed06 == null) {
        break missingId;
      }

      id = R.id.speed0_75;
      RadioButton speed075 = ViewBindings.findChildViewById(rootView, id);
      if (speed075 == null) {
        break missingId;
      }

      id = R.id.speed0_9;
      RadioButton speed09 = ViewBindings.findChildViewById(rootView, id);
      if (speed09 == null) {
        break missingId;
      }

      id = R.id.speed1;
      RadioButton speed1 = ViewBindings.findChildViewById(rootView, id);
      if (speed1 == null) {
        break missingId;
      }

      id = R.id.speed1_1;
      RadioButton speed11 = ViewBindings.findChildViewById(rootView, id);
      if (speed11 == null) {
        break missingId;
      }

      id = R.id.speed1_25;
      RadioButton speed125 = ViewBindings.findChildViewById(rootView, id);
      if (speed125 == null) {
        break missingId;
      }

      id = R.id.speed1_50;
      RadioButton speed150 = ViewBindings.findChildViewById(rootView, id);
      if (speed150 == null) {
        break missingId;
      }

      id = R.id.speed2;
      RadioButton speed2 = ViewBindings.findChildViewById(rootView, id);
      if (speed2 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The CardView cast can still fail if the
      // layout root has another type.
      return new FragmentSettingDefaultPlayerSpeedDialogBinding((CardView) rootView, cancel,
          container, speed06, speed075, speed09, speed1, speed11, speed125, speed150, speed2,
          title);
    }
    // Turns the numeric id into its resource name for the exception text.
    // Resources.getResourceName throws NotFoundException if the id is unnamed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
