/*
 * Defines the typed handle for the item_landing_result layout, with five view fields and two
 * bindable values, an RTL flag and a ResultDataLandingItem. The static inflate and bind factories
 * give ViewDataBinding this layout's id and cast what it returns to this type. A subclass fills
 * the views through the protected constructor and implements both abstract setters; the getters
 * simply return the last stored value. Callers create an instance through a factory before setting
 * values.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.data.source.remote.responses.ResultDataLandingItem;

public abstract class ItemLandingResultBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final AppCompatImageView constraintLayout2;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView22;

  @NonNull
  public final TextView textView23;

  /**
   * Protected so that the subclass setter can assign it; null until set.
   */
  @Bindable
  protected Boolean mRtlMode;

  /**
   * The result item for this row, stored by the subclass setter and returned as is by the getter.
   */
  @Bindable
  protected ResultDataLandingItem mResultDataLandingItems;

  /**
   * The views are stored in parameter order; constraintLayout2 is typed AppCompatImageView, so
   * callers must pass an image view there.
   */
  protected ItemLandingResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backImage, AppCompatImageView constraintLayout2, TextView textView19,
      TextView textView22, TextView textView23) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.constraintLayout2 = constraintLayout2;
    this.textView19 = textView19;
    this.textView22 = textView22;
    this.textView23 = textView23;
  }

  public abstract void setRtlMode(@Nullable Boolean rtlMode);

  @Nullable
  public Boolean getRtlMode() {
    return mRtlMode;
  }

  /**
   * Declared only; the implementation decides how the item reaches the views.
   */
  public abstract void setResultDataLandingItems(
      @Nullable ResultDataLandingItem resultDataLandingItems);

  @Nullable
  public ResultDataLandingItem getResultDataLandingItems() {
    return mResultDataLandingItems;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot false, root only lends layout
   * parameters.
   */
  @NonNull
  public static ItemLandingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLandingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLandingResultBinding>inflateInternal(inflater, R.layout.item_landing_result, root, attachToRoot, component);
  }

  /**
   * Passes a null parent, so the inflated view is returned unattached.
   */
  @NonNull
  public static ItemLandingResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLandingResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLandingResultBinding>inflateInternal(inflater, R.layout.item_landing_result, null, false, component);
  }

  /**
   * Binds a view already inflated from item_landing_result instead of inflating a new one.
   */
  public static ItemLandingResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLandingResultBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the base ViewDataBinding returned by the inherited bind.
    return (ItemLandingResultBinding)bind(component, view, R.layout.item_landing_result);
  }
}
