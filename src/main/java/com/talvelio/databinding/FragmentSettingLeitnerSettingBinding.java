/*
 * Exposes typed references to every view of the Leitner settings screen, including the included
 * toolbar as a nested binding, and one bindable AppSetting.LeitnerSetting. Instances come from the
 * inflate and bind factories. These all lead into ViewDataBinding with the
 * fragment_setting_leitner_setting layout, using the default component unless one is given. A
 * concrete subclass implements setLeitnerSetting and uses the stored value to fill the summary
 * texts. The public view fields let the owning screen reach the rows, the switch and the labels
 * directly.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.usecase.appSettingManager.AppSetting;

public abstract class FragmentSettingLeitnerSettingBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat autoPronunciation;

  @NonNull
  public final ImageView ddd;

  @NonNull
  public final ConstraintLayout englishFontSizeItem;

  @NonNull
  public final TextView englishFontText;

  @NonNull
  public final ConstraintLayout farsiFontSizeItem;

  @NonNull
  public final TextView farsiFontText;

  @NonNull
  public final ImageView imageView188;

  @NonNull
  public final ImageView imageView1881;

  @NonNull
  public final ImageView imageView1888;

  @NonNull
  public final ImageView imageView188888888;

  @NonNull
  public final ImageView imageView18888888888;

  @NonNull
  public final ConstraintLayout leitnerDefaultDefinition;

  @NonNull
  public final ConstraintLayout leitnerDefaultPronunciation;

  @NonNull
  public final ConstraintLayout screenTtsEngines;

  @NonNull
  public final TextView textView4333;

  @NonNull
  public final TextView textView444444;

  @NonNull
  public final TextView textView44444444;

  /**
   * A nested binding for the included toolbar layout rather than a plain view, so the toolbar's
   * own views are reached through it.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final ConstraintLayout ttsSystemSettings;

  /**
   * Current settings object, read back by getLeitnerSetting; null is allowed and is the value
   * before any setter call.
   */
  @Bindable
  protected AppSetting.LeitnerSetting mLeitnerSetting;

  /**
   * Parameters follow the alphabetical order of the fields, not the layout order. A subclass must
   * pass views in exactly this sequence, because the ImageView, TextView and ConstraintLayout
   * parameters repeat types and a swap would still compile.
   */
  protected FragmentSettingLeitnerSettingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SwitchCompat autoPronunciation, ImageView ddd,
      ConstraintLayout englishFontSizeItem, TextView englishFontText,
      ConstraintLayout farsiFontSizeItem, TextView farsiFontText, ImageView imageView188,
      ImageView imageView1881, ImageView imageView1888, ImageView imageView188888888,
      ImageView imageView18888888888, ConstraintLayout leitnerDefaultDefinition,
      ConstraintLayout leitnerDefaultPronunciation, ConstraintLayout screenTtsEngines,
      TextView textView4333, TextView textView444444, TextView textView44444444,
      CustomToolbarBinding toolbar, ConstraintLayout ttsSystemSettings) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoPronunciation = autoPronunciation;
    this.ddd = ddd;
    this.englishFontSizeItem = englishFontSizeItem;
    this.englishFontText = englishFontText;
    this.farsiFontSizeItem = farsiFontSizeItem;
    this.farsiFontText = farsiFontText;
    this.imageView188 = imageView188;
    this.imageView1881 = imageView1881;
    this.imageView1888 = imageView1888;
    this.imageView188888888 = imageView188888888;
    this.imageView18888888888 = imageView18888888888;
    this.leitnerDefaultDefinition = leitnerDefaultDefinition;
    this.leitnerDefaultPronunciation = leitnerDefaultPronunciation;
    this.screenTtsEngines = screenTtsEngines;
    this.textView4333 = textView4333;
    this.textView444444 = textView444444;
    this.textView44444444 = textView44444444;
    this.toolbar = toolbar;
    this.ttsSystemSettings = ttsSystemSettings;
  }

  /**
   * The subclass stores the value and schedules the rebind that rewrites the summary texts.
   */
  public abstract void setLeitnerSetting(@Nullable AppSetting.LeitnerSetting leitnerSetting);

  @Nullable
  public AppSetting.LeitnerSetting getLeitnerSetting() {
    return mLeitnerSetting;
  }

  @NonNull
  public static FragmentSettingLeitnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; attachToRoot true adds the result to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingLeitnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflating path ends here with this screen's layout id.
    return ViewDataBinding.<FragmentSettingLeitnerSettingBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSettingLeitnerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and no parent layout parameters apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSettingLeitnerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSettingLeitnerSettingBinding>inflateInternal(inflater, R.layout.fragment_setting_leitner_setting, null, false, component);
  }

  public static FragmentSettingLeitnerSettingBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSettingLeitnerSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding's bind is cast to this type, so the view must come from the
    // matching layout.
    return (FragmentSettingLeitnerSettingBinding)bind(component, view, R.layout.fragment_setting_leitner_setting);
  }
}
