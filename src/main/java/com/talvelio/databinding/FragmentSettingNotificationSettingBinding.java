/*
 * Inflates the notification-settings layout and resolves its twenty-one required child views by
 * id, keeping three included sections (fullScreenLoading, noConnectionLayout and toolbar) as
 * nested bindings instead of plain Views. The inflater creates the view without attaching it;
 * inflate then adds it to the parent if asked and calls bind. bind walks the ids in a fixed order,
 * wraps each included section as soon as it is found, and stops at the first absent id with a
 * NullPointerException that names it. Only a fully resolved set reaches the private constructor,
 * and getRoot returns the outer ConstraintLayout, which is distinct from the rootScreen scroll
 * view.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentSettingNotificationSettingBinding implements ViewBinding {
  /**
   * The view passed to bind, which is the layout's outermost ConstraintLayout; it is separate from
   * the rootScreen field below.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout email;

  @NonNull
  public final CheckBox emailCheckBox;

  /**
   * Nested binding made by LayoutFullPageLoadingBinding.bind from the view with id
   * fullScreenLoading; that section's children are reached through it.
   */
  @NonNull
  public final LayoutFullPageLoadingBinding fullScreenLoading;

  @NonNull
  public final View line1;

  /**
   * Like fullScreenLoading, a nested binding that wraps the view with id noConnectionLayout.
   */
  @NonNull
  public final NoConnectionLayoutBinding noConnectionLayout;

  @NonNull
  public final ConstraintLayout notify;

  @NonNull
  public final CheckBox pushCheckBox;

  @NonNull
  public final ConstraintLayout receiveEmails;

  @NonNull
  public final SwitchCompat reminderSwitch;

  /**
   * A NestedScrollView found among the root's descendants; it is not the object getRoot returns.
   */
  @NonNull
  public final NestedScrollView rootScreen;

  @NonNull
  public final ConstraintLayout sms;

  @NonNull
  public final CheckBox smsCheckBox;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView20;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView4333;

  @NonNull
  public final ConstraintLayout theme;

  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final SwitchCompat zappSwitch;

  /**
   * Private; reached only from bind after all twenty-one lookups succeeded, which keeps every
   * field non-null.
   */
  private FragmentSettingNotificationSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout email, @NonNull CheckBox emailCheckBox,
      @NonNull LayoutFullPageLoadingBinding fullScreenLoading, @NonNull View line1,
      @NonNull NoConnectionLayoutBinding noConnectionLayout, @NonNull ConstraintLayout notify,
      @NonNull CheckBox pushCheckBox, @NonNull ConstraintLayout receiveEmails,
      @NonNull SwitchCompat reminderSwitch, @NonNull NestedScrollView rootScreen,
      @NonNull ConstraintLayout sms, @NonNull CheckBox smsCheckBox, @NonNull TextView textView17,
      @NonNull TextView textView20, @NonNull TextView textView22, @NonNull TextView textView30,
      @NonNull TextView textView43, @NonNull TextView textView4333,
      @NonNull ConstraintLayout theme, @NonNull CustomToolbarBinding toolbar,
      @NonNull SwitchCompat zappSwitch) {
    this.rootView = rootView;
    this.email = email;
    this.emailCheckBox = emailCheckBox;
    this.fullScreenLoading = fullScreenLoading;
    this.line1 = line1;
    this.noConnectionLayout = noConnectionLayout;
    this.notify = notify;
    this.pushCheckBox = pushCheckBox;
    this.receiveEmails = receiveEmails;
    this.reminderSwitch = reminderSwitch;
    this.rootScreen = rootScreen;
    this.sms = sms;
    this.smsCheckBox = smsCheckBox;
    this.textView17 = textView17;
    this.textView20 = textView20;
    this.textView22 = textView22;
    this.textView30 = textView30;
    this.textView43 = textView43;
    this.textView4333 = textView4333;
    this.theme = theme;
    this.toolbar = toolbar;
    this.zappSwitch = zappSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingNotificationSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // A null parent with false leaves the view detached, and the root's layout params are not
    // generated from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root; the
    // parent, if any, only supplies layout params, and attaching happens explicitly next.
    View root = inflater.inflate(R.layout.fragment_setting_notification_setting, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast at the end requires rootView to be a ConstraintLayout; a view of another type fails
   * with ClassCastException even after every lookup succeeds.
   */
  @NonNull
  public static FragmentSettingNotificationSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Any null lookup breaks to the code after this block with id still set to the failing id; the
    // return inside is reached only when all lookups succeed.
    missingId: {
      id = R.id.email;
      ConstraintLayout email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailCheckBox;
      CheckBox emailCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (emailCheckBox == null) {
        break missingId;
      }

      // The included section is first found as a plain View and only then wrapped, so a missing
      // include is reported under its own id.
      id = R.id.fullScreenLoading;
      View fullScreenLoading = ViewBindings.findChildViewById(rootView, id);
      if (fullScreenLoading == null) {
        break missingId;
      }
      LayoutFullPageLoadingBinding binding_fullScreenLoading = LayoutFullPageLoadingBinding.bind(fullScreenLoading);

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.noConnectionLayout;
      View noConnectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionLayout == null) {
        break missingId;
      }
      NoConnectionLayoutBinding binding_noConnectionLayout = NoConnectionLayoutBinding.bind(noConnectionLayout);

      id = R.id.notify;
      ConstraintLayout notify = ViewBindings.findChildViewById(rootView, id);
      if (notify == null) {
        break missingId;
      }

      id = R.id.pushCheckBox;
      CheckBox pushCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (pushCheckBox == null) {
        break missingId;
      }

      id = R.id.receiveEmails;
      ConstraintLayout receiveEmails = ViewBindings.findChildViewById(rootView, id);
      if (receiveEmails == null) {
        break missingId;
      }

      id = R.id.reminderSwitch;
      SwitchCompat reminderSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderSwitch == null) {
        break missingId;
      }

      // rootScreen is looked up like any other child, so the layout must contain a descendant with
      // this id in addition to the outer root.
      id = R.id.rootScreen;
      NestedScrollView rootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rootScreen == null) {
        break missingId;
      }

      id = R.id.sms;
      ConstraintLayout sms = ViewBindings.findChildViewById(rootView, id);
      if (sms == null) {
        break missingId;
      }

      id = R.id.smsCheckBox;
      CheckBox smsCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (smsCheckBox == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView20;
      TextView textView20 = ViewBindings.findChildViewById(rootView, id);
      if (textView20 == null) {
        break missingId;
      }

      id = R.id.textView22;
      TextView textView22 = ViewBindings.findChildViewById(rootView, id);
      if (textView22 == null) {
        break missingId;
      }

      id = R.id.textView30;
      TextView textView30 = ViewBindings.findChildViewById(rootView, id);
      if (textView30 == null) {
        break missingId;
      }

      // Lookups follow alphabetical id order, so if textView43 and zappSwitch were both absent,
      // the exception would name textView43 and zappSwitch would never be tried.
      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView4333;
      TextView textView4333 = ViewBindings.findChildViewById(rootView, id);
      if (textView4333 == null) {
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
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.zappSwitch;
      SwitchCompat zappSwitch = ViewBindings.findChildViewById(rootView, id);
      if (zappSwitch == null) {
        break missingId;
      }

      return new FragmentSettingNotificationSettingBinding((ConstraintLayout) rootView, email,
          emailCheckBox, binding_fullScreenLoading, line1, binding_noConnectionLayout, notify,
          pushCheckBox, receiveEmails, reminderSwitch, rootScreen, sms, smsCheckBox, textView17,
          textView20, textView22, textView30, textView43, textView4333, theme, binding_toolbar,
          zappSwitch);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/smsCheckBox when that checkbox is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException at bind time rather than by leaving a
    // field null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
