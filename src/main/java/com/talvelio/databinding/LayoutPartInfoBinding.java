/*
 * Holds typed references to the views of the part-info layout, so callers can reach each view
 * without looking up ids. The static inflate overloads create the view tree from
 * R.layout.layout_part_info, and the bind overloads attach to a tree that already exists. All of
 * them delegate to ViewDataBinding, which builds the concrete subclass; that subclass supplies
 * every view to the protected constructor. Once the constructor has stored the views, the fields
 * stay fixed for the life of the binding.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talvelio.R;

/**
 * Abstract because the data-binding runtime creates the concrete subclass, which maps views to
 * slots and tracks dirty state; callers only need this type and its fields.
 */
public abstract class LayoutPartInfoBinding extends ViewDataBinding {
  /**
   * Each public final field is assigned exactly once, in the constructor, from the view the
   * subclass mapped for that id. The NonNull annotation tells callers they can dereference the
   * field without checking.
   */
  @NonNull
  public final LinearLayout alertLayout;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final TextView author;

  @NonNull
  public final TextView authorInfo;

  @NonNull
  public final TextView btnTest;

  @NonNull
  public final CardView cardInfo;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView difficulty;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView faText;

  @NonNull
  public final ImageView imageView15;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final ImageView imageView23;

  @NonNull
  public final ImageView imageView24;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final ImageView imgRepeatMode;

  @NonNull
  public final TextView link;

  /**
   * Root of the inflated layout; the subclass fills it from slot 0 of the mapped array, not from
   * an id lookup.
   */
  @NonNull
  public final NestedScrollView previewLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final ProgressBar progress1;

  @NonNull
  public final ProgressBar progress2;

  @NonNull
  public final ProgressBar progress21;

  @NonNull
  public final ProgressBar progressStart;

  @NonNull
  public final TextView publisher;

  @NonNull
  public final TextView score;

  @NonNull
  public final ImageView star;

  @NonNull
  public final AppCompatButton start;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView25;

  @NonNull
  public final TextView textView40;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView44;

  @NonNull
  public final TextView textView441;

  @NonNull
  public final TextView textView4411;

  @NonNull
  public final TextView textView44111;

  @NonNull
  public final TextView textView441111;

  @NonNull
  public final TextView textView4411111;

  @NonNull
  public final TextView textView48;

  @NonNull
  public final TextView textView50;

  @NonNull
  public final TextView textView51;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final TextView translated;

  @NonNull
  public final TextView userDifficulty;

  @NonNull
  public final TextView wordCount;

  /**
   * Arguments are positional and follow the field order exactly. Many neighbouring parameters
   * share the type TextView or ImageView, so a swap in the subclass's super call would still
   * compile but would wire the wrong view to a field.
   */
  protected LayoutPartInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout alertLayout, TextView alertText, TextView author, TextView authorInfo,
      TextView btnTest, CardView cardInfo, TextView desc, TextView difficulty, TextView duration,
      TextView faText, ImageView imageView15, ImageView imageView21, ImageView imageView23,
      ImageView imageView24, ImageView imageView6, ImageView imgRepeatMode, TextView link,
      NestedScrollView previewLayout, ProgressBar progress, ProgressBar progress1,
      ProgressBar progress2, ProgressBar progress21, ProgressBar progressStart, TextView publisher,
      TextView score, ImageView star, AppCompatButton start, TextView textView16, TextView textView17,
      TextView textView25, TextView textView40, TextView textView41, TextView textView44,
      TextView textView441, TextView textView4411, TextView textView44111, TextView textView441111,
      TextView textView4411111, TextView textView48, TextView textView50, TextView textView51,
      ImageView thumbnailImage, TextView translated, TextView userDifficulty, TextView wordCount) {
    // _localFieldCount tells the base class how many observable fields to track; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertLayout = alertLayout;
    this.alertText = alertText;
    this.author = author;
    this.authorInfo = authorInfo;
    this.btnTest = btnTest;
    this.cardInfo = cardInfo;
    this.desc = desc;
    this.difficulty = difficulty;
    this.duration = duration;
    this.faText = faText;
    this.imageView15 = imageView15;
    this.imageView21 = imageView21;
    this.imageView23 = imageView23;
    this.imageView24 = imageView24;
    this.imageView6 = imageView6;
    this.imgRepeatMode = imgRepeatMode;
    this.link = link;
    this.previewLayout = previewLayout;
    this.progress = progress;
    this.progress1 = progress1;
    this.progress2 = progress2;
    this.progress21 = progress21;
    this.progressStart = progressStart;
    this.publisher = publisher;
    this.score = score;
    this.star = star;
    this.start = start;
    this.textView16 = textView16;
    this.textView17 = textView17;
    this.textView25 = textView25;
    this.textView40 = textView40;
    this.textView41 = textView41;
    this.textView44 = textView44;
    this.textView441 = textView441;
    this.textView4411 = textView4411;
    this.textView44111 = textView44111;
    this.textView441111 = textView441111;
    this.textView4411111 = textView4411111;
    this.textView48 = textView48;
    this.textView50 = textView50;
    this.textView51 = textView51;
    this.thumbnailImage = thumbnailImage;
    this.translated = translated;
    this.userDifficulty = userDifficulty;
    this.wordCount = wordCount;
  }

  /**
   * Convenience overload that uses the process-wide default binding component set through
   * DataBindingUtil, if one is set.
   */
  @NonNull
  public static LayoutPartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout under root, attaching it only when attachToRoot is
    // true, and returns the binding created for the new tree.
    return ViewDataBinding.<LayoutPartInfoBinding>inflateInternal(inflater, R.layout.layout_part_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPartInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, which suits trees that are added to a container later.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutPartInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the new view is not attached. LayoutInflater also
    // ignores the layout parameters declared on the XML root in this case.
    return ViewDataBinding.<LayoutPartInfoBinding>inflateInternal(inflater, R.layout.layout_part_info, null, false, component);
  }

  /**
   * For a view that was already inflated from this layout by other means; no new views are
   * created.
   */
  public static LayoutPartInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPartInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding's static bind with this layout's id and narrows the returned
    // ViewDataBinding to this type.
    return (LayoutPartInfoBinding)bind(component, view, R.layout.layout_part_info);
  }
}
