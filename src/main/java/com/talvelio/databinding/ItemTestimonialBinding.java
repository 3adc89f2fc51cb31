/*
 * Declares the data-binding contract for the item_testimonial layout: an ImageView, two TextViews
 * and one bindable TestimonialDataItem variable. Concrete behaviour comes from a subclass,
 * ItemTestimonialBindingImpl. The static inflate and bind methods go through ViewDataBinding,
 * which creates that implementation for the layout ID. The overloads without a component use
 * DataBindingUtil's default component, while the deprecated ones let callers pass their own.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;
import com.talvelio.data.source.remote.responses.TestimonialDataItem;

public abstract class ItemTestimonialBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView textView38;

  @NonNull
  public final TextView textView39;

  @Bindable
  protected TestimonialDataItem mTestimonialDataItem;

  protected ItemTestimonialBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView textView38, TextView textView39) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.textView38 = textView38;
    this.textView39 = textView39;
  }

  /**
   * Abstract, so the view updates depend on the subclass. ItemTestimonialBindingImpl stores the
   * value, marks it dirty and requests a rebind, and a null item leaves both texts null.
   */
  public abstract void setTestimonialDataItem(@Nullable TestimonialDataItem testimonialDataItem);

  @Nullable
  public TestimonialDataItem getTestimonialDataItem() {
    return mTestimonialDataItem;
  }

  @NonNull
  public static ItemTestimonialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTestimonialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Passes attachToRoot through to the internal inflater, unlike the view-binding classes that
    // always inflate detached and then call addView.
    return ViewDataBinding.<ItemTestimonialBinding>inflateInternal(inflater, R.layout.item_testimonial, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTestimonialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTestimonialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemTestimonialBinding>inflateInternal(inflater, R.layout.item_testimonial, null, false, component);
  }

  @NonNull
  public static ItemTestimonialBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemTestimonialBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates with the item_testimonial layout ID. The view has to come from that layout for the
    // result to be this binding type and for the cast to hold.
    return (ItemTestimonialBinding)bind(component, view, R.layout.item_testimonial);
  }
}
