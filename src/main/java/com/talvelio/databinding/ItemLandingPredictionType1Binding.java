/*
 * Defines the typed handle for the item_landing_prediction_type1 layout. It keeps final references
 * to twelve of the layout's views and stores two bindable values, an RTL flag and a
 * PredictionDataItem. Static inflate and bind factories pass this layout's id to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind and cast the result to this type. A
 * subclass supplies the two abstract setters and fills the view fields through the protected
 * constructor. Callers get an instance from a factory and then call the setters; each getter
 * returns whatever its setter last stored, or null before any call.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.data.source.remote.responses.PredictionDataItem;

public abstract class ItemLandingPredictionType1Binding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout frameLayout3;

  @NonNull
  public final FrameLayout frameLayout4;

  @NonNull
  public final FrameLayout frameLayout5;

  @NonNull
  public final TextView textView30;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView32;

  @NonNull
  public final TextView textView35;

  @NonNull
  public final TextView textView36;

  @NonNull
  public final TextView textView37;

  @NonNull
  public final View view5;

  @NonNull
  public final View view6;

  @NonNull
  public final View view8;

  /**
   * Protected so the subclass setter can write it directly; it stays null until setRtlMode is
   * called.
   */
  @Bindable
  protected Boolean mRtlMode;

  /**
   * Holds the item whose strings feed the text views; the concrete setter replaces it and
   * schedules a rebind.
   */
  @Bindable
  protected PredictionDataItem mPredictionDataLevels;

  /**
   * Each view argument is stored unchanged, so callers must keep this exact parameter order;
   * several parameters share a type, so a swapped pair would still compile and point a field at
   * the wrong view.
   */
  protected ItemLandingPredictionType1Binding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout frameLayout3, FrameLayout frameLayout4,
      FrameLayout frameLayout5, TextView textView30, TextView textView31, TextView textView32,
      TextView textView35, TextView textView36, TextView textView37, View view5, View view6,
      View view8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout3 = frameLayout3;
    this.frameLayout4 = frameLayout4;
    this.frameLayout5 = frameLayout5;
    this.textView30 = textView30;
    this.textView31 = textView31;
    this.textView32 = textView32;
    this.textView35 = textView35;
    this.textView36 = textView36;
    this.textView37 = textView37;
    this.view5 = view5;
    this.view6 = view6;
    this.view8 = view8;
  }

  /**
   * Declared only; how a change reaches the views is left to the implementation.
   */
  public abstract void setRtlMode(@Nullable Boolean rtlMode);

  @Nullable
  public Boolean getRtlMode() {
    return mRtlMode;
  }

  public abstract void setPredictionDataLevels(@Nullable PredictionDataItem predictionDataLevels);

  @Nullable
  public PredictionDataItem getPredictionDataLevels() {
    return mPredictionDataLevels;
  }

  /**
   * Uses DataBindingUtil's default component; with attachToRoot true the inflated layout is added
   * to root, with false root only supplies layout parameters.
   */
  @NonNull
  public static ItemLandingPredictionType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLandingPredictionType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLandingPredictionType1Binding>inflateInternal(inflater, R.layout.item_landing_prediction_type1, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the returned root view is detached and has no parent layout parameters.
   */
  @NonNull
  public static ItemLandingPredictionType1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLandingPredictionType1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLandingPredictionType1Binding>inflateInternal(inflater, R.layout.item_landing_prediction_type1, null, false, component);
  }

  /**
   * Wraps a view already inflated from item_landing_prediction_type1 instead of inflating a new
   * one.
   */
  public static ItemLandingPredictionType1Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLandingPredictionType1Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast is needed because the inherited bind returns the base ViewDataBinding type.
    return (ItemLandingPredictionType1Binding)bind(component, view, R.layout.item_landing_prediction_type1);
  }
}
