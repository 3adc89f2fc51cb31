/*
 * Declares the data-binding entry point for item_landing_prediction_type0, holding two bindable
 * variables: an RTL flag and a PredictionDataItem. The concrete subclass implements the setters.
 * Every inflate and bind overload routes through ViewDataBinding, using DataBindingUtil's default
 * component when none is given. getRtlMode and getPredictionDataLevels read the protected fields
 * that the subclass setters write.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.data.source.remote.responses.PredictionDataItem;

/**
 * Abstract because the setters are supplied by ItemLandingPredictionType0BindingImpl, which the
 * data binding library creates for this layout.
 */
public abstract class ItemLandingPredictionType0Binding extends ViewDataBinding {
  /**
   * Backing field for getRtlMode, written by the subclass's setRtlMode; it is null until set.
   */
  @Bindable
  protected Boolean mRtlMode;

  @Bindable
  protected PredictionDataItem mPredictionDataLevels;

  /**
   * _localFieldCount is passed straight to ViewDataBinding and tells it how many observable fields
   * this binding tracks.
   */
  protected ItemLandingPredictionType0Binding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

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
   * Uses DataBindingUtil.getDefaultComponent() as the component and otherwise behaves like the
   * deprecated four-argument overload.
   */
  @NonNull
  public static ItemLandingPredictionType0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLandingPredictionType0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root according to attachToRoot and returns the
    // binding created for it.
    return ViewDataBinding.<ItemLandingPredictionType0Binding>inflateInternal(inflater, R.layout.item_landing_prediction_type0, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLandingPredictionType0Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemLandingPredictionType0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLandingPredictionType0Binding>inflateInternal(inflater, R.layout.item_landing_prediction_type0, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout using the default component.
   */
  public static ItemLandingPredictionType0Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemLandingPredictionType0Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id is passed so ViewDataBinding can create the binding class for this layout. The
    // result is cast to this type.
    return (ItemLandingPredictionType0Binding)bind(component, view, R.layout.item_landing_prediction_type0);
  }
}
