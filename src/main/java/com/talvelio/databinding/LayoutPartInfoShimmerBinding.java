/*
 * Inflates the part-info placeholder layout and collects its views into final fields so callers
 * can reach each one without their own lookups. Both inflate overloads end in bind, which looks up
 * every required id under the root in a fixed order. It stops at the first id that is not found
 * and throws a NullPointerException naming that resource. Only when every lookup succeeds does it
 * call the private constructor, which stores each view once. The fields never change afterwards.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.talvelio.R;

public final class LayoutPartInfoShimmerBinding implements ViewBinding {
  /**
   * The root of the inflated layout, returned by getRoot; bind casts the view it receives to
   * LinearLayout before storing it here.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarShimmer;

  @NonNull
  public final TextView authorInfoShimmer;

  @NonNull
  public final TextView authorShimmer;

  @NonNull
  public final CardView cardInfoShimmer;

  @NonNull
  public final TextView descShimmer;

  @NonNull
  public final TextView durationShimmer;

  @NonNull
  public final ImageView imageView21Shimmer;

  @NonNull
  public final ImageView imageView23Shimmer;

  @NonNull
  public final ImageView imageView24Shimmer;

  @NonNull
  public final ImageView imageView6Shimmer;

  @NonNull
  public final ImageView imageView7Shimmer;

  @NonNull
  public final TextView linkShimmer;

  @NonNull
  public final ProgressBar progress1Shimmer;

  @NonNull
  public final ProgressBar progress21Shimmer;

  @NonNull
  public final ProgressBar progress2Shimmer;

  @NonNull
  public final ProgressBar progressShimmer;

  @NonNull
  public final TextView publisherShimmer;

  @NonNull
  public final TextView starShimmer;

  @NonNull
  public final AppCompatButton startShimmer;

  @NonNull
  public final TextView textView16Shimmer;

  @NonNull
  public final TextView textView17Shimmer;

  @NonNull
  public final TextView textView25Shimmer;

  @NonNull
  public final TextView textView40Shimmer;

  @NonNull
  public final TextView textView41Shimmer;

  @NonNull
  public final TextView textView4411111Shimmer;

  @NonNull
  public final TextView textView441111Shimmer;

  @NonNull
  public final TextView textView44111Shimmer;

  @NonNull
  public final TextView textView4411Shimmer;

  @NonNull
  public final TextView textView441Shimmer;

  @NonNull
  public final TextView textView44Shimmer;

  @NonNull
  public final TextView textView48Shimmer;

  @NonNull
  public final TextView textView50Shimmer;

  @NonNull
  public final TextView textView51Shimmer;

  @NonNull
  public final TextView textView52Shimmer;

  @NonNull
  public final ImageView thumbnailImageShimmer;

  @NonNull
  public final TextView translatedShimmer;

  /**
   * Unlike its neighbours, this view's id carries no _shimmer suffix, but it is looked up and
   * required in the same way as the rest.
   */
  @NonNull
  public final TextView userDifficulty;

  @NonNull
  public final TextView wordCountShimmer;

  /**
   * Only bind calls this constructor, and it passes the views by position. Most parameters are
   * TextView, so a swapped pair in either list would still compile and silently assign the wrong
   * views to fields.
   */
  private LayoutPartInfoShimmerBinding(@NonNull LinearLayout rootView,
      @NonNull AppBarLayout appBarShimmer, @NonNull TextView authorInfoShimmer,
      @NonNull TextView authorShimmer, @NonNull CardView cardInfoShimmer,
      @NonNull TextView descShimmer, @NonNull TextView durationShimmer,
      @NonNull ImageView imageView21Shimmer, @NonNull ImageView imageView23Shimmer,
      @NonNull ImageView imageView24Shimmer, @NonNull ImageView imageView6Shimmer,
      @NonNull ImageView imageView7Shimmer, @NonNull TextView linkShimmer,
      @NonNull ProgressBar progress1Shimmer, @NonNull ProgressBar progress21Shimmer,
      @NonNull ProgressBar progress2Shimmer, @NonNull ProgressBar progressShimmer,
      @NonNull TextView publisherShimmer, @NonNull TextView starShimmer,
      @NonNull AppCompatButton startShimmer, @NonNull TextView textView16Shimmer,
      @NonNull TextView textView17Shimmer, @NonNull TextView textView25Shimmer,
      @NonNull TextView textView40Shimmer, @NonNull TextView textView41Shimmer,
      @NonNull TextView textView4411111Shimmer, @NonNull TextView textView441111Shimmer,
      @NonNull TextView textView44111Shimmer, @NonNull TextView textView4411Shimmer,
      @NonNull TextView textView441Shimmer, @NonNull TextView textView44Shimmer,
      @NonNull TextView textView48Shimmer, @NonNull TextView textView50Shimmer,
      @NonNull TextView textView51Shimmer, @NonNull TextView textView52Shimmer,
      @NonNull ImageView thumbnailImageShimmer, @NonNull TextView translatedShimmer,
      @NonNull TextView userDifficulty, @NonNull TextView wordCountShimmer) {
    this.rootView = rootView;
    this.appBarShimmer = appBarShimmer;
    this.authorInfoShimmer = authorInfoShimmer;
    this.authorShimmer = authorShimmer;
    this.cardInfoShimmer = cardInfoShimmer;
    this.descShimmer = descShimmer;
    this.durationShimmer = durationShimmer;
    this.imageView21Shimmer = imageView21Shimmer;
    this.imageView23Shimmer = imageView23Shimmer;
    this.imageView24Shimmer = imageView24Shimmer;
    this.imageView6Shimmer = imageView6Shimmer;
    this.imageView7Shimmer = imageView7Shimmer;
    this.linkShimmer = linkShimmer;
    this.progress1Shimmer = progress1Shimmer;
    this.progress21Shimmer = progress21Shimmer;
    this.progress2Shimmer = progress2Shimmer;
    this.progressShimmer = progressShimmer;
    this.publisherShimmer = publisherShimmer;
    this.starShimmer = starShimmer;
    this.startShimmer = startShimmer;
    this.textView16Shimmer = textView16Shimmer;
    this.textView17Shimmer = textView17Shimmer;
    this.textView25Shimmer = textView25Shimmer;
    this.textView40Shimmer = textView40Shimmer;
    this.textView41Shimmer = textView41Shimmer;
    this.textView4411111Shimmer = textView4411111Shimmer;
    this.textView441111Shimmer = textView441111Shimmer;
    this.textView44111Shimmer = textView44111Shimmer;
    this.textView4411Shimmer = textView4411Shimmer;
    this.textView441Shimmer = textView441Shimmer;
    this.textView44Shimmer = textView44Shimmer;
    this.textView48Shimmer = textView48Shimmer;
    this.textView50Shimmer = textView50Shimmer;
    this.textView51Shimmer = textView51Shimmer;
    this.textView52Shimmer = textView52Shimmer;
    this.thumbnailImageShimmer = thumbnailImageShimmer;
    this.translatedShimmer = translatedShimmer;
    this.userDifficulty = userDifficulty;
    this.wordCountShimmer = wordCountShimmer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same view that was passed to bind, so a caller can hand it to setContentView or
    // add it to a container.
    return rootView;
  }

  @NonNull
  public static LayoutPartInfoShimmerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false returns an unattached root. With no parent, LayoutInflater
    // cannot build layout params for the root, so the root element's layout_ attributes are not
    // applied until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPartInfoShimmerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToRoot false, even when the caller asks to attach.
    // The parent is still passed so the root gets layout params suited to it, and the return value
    // is then the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_part_info_shimmer, parent, false);
    // Attaching is done by hand here, so parent must be non-null whenever attachToParent is true;
    // otherwise addView is called on null. The view is added before bind runs, and bind still
    // searches only under root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPartInfoShimmerBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that, after a break, it still holds the id whose
    // lookup failed, for the error message below.
    int id;
    // Each failed lookup breaks out of this block to the throwing code after it. The only exit
    // that returns normally is the constructor call at the end, so a binding is never built with a
    // null view.
    missingId: {
      // Lookups run in this fixed order, which decides which id is reported when several are
      // missing. For example, if both app_bar_shimmer and desc_shimmer are absent, the message
      // names app_bar_shimmer, because the block is left at the first failure.
      id = R.id.app_bar_shimmer;
      AppBarLayout appBarShimmer = ViewBindings.findChildViewById(rootView, id);
      if (appBarShimmer == null) {
        break missingId;
      }

      id = R.id.author_info_shimmer;
      TextView authorInfoShimmer = ViewBindings.findChildViewById(rootView, id);
      if (authorInfoShimmer == null) {
        break missingId;
      }

      id = R.id.author_shimmer;
      TextView authorShimmer = ViewBindings.findChildViewById(rootView, id);
      if (authorShimmer == null) {
        break missingId;
      }

      id = R.id.cardInfo_shimmer;
      // The variable's declared type fixes what the generic lookup returns. A view with this id
      // that is not a CardView would fail with a ClassCastException here instead of breaking out.
      CardView cardInfoShimmer = ViewBindings.findChildViewById(rootView, id);
      if (cardInfoShimmer == null) {
        break missingId;
      }

      id = R.id.desc_shimmer;
      TextView descShimmer = ViewBindings.findChildViewById(rootView, id);
      if (descShimmer == null) {
        break missingId;
      }

      id = R.id.duration_shimmer;
      TextView durationShimmer = ViewBindings.findChildViewById(rootView, id);
      if (durationShimmer == null) {
        break missingId;
      }

      id = R.id.imageView21_shimmer;
      ImageView imageView21Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (imageView21Shimmer == null) {
        break missingId;
      }

      id = R.id.imageView23_shimmer;
      ImageView imageView23Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (imageView23Shimmer == null) {
        break missingId;
      }

      id = R.id.imageView24_shimmer;
      ImageView imageView24Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (imageView24Shimmer == null) {
        break missingId;
      }

      id = R.id.imageView6_shimmer;
      ImageView imageView6Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (imageView6Shimmer == null) {
        break missingId;
      }

      id = R.id.imageView7_shimmer;
      ImageView imageView7Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (imageView7Shimmer == null) {
        break missingId;
      }

      id = R.id.link_shimmer;
      TextView linkShimmer = ViewBindings.findChildViewById(rootView, id);
      if (linkShimmer == null) {
        break missingId;
      }

      id = R.id.progress1_shimmer;
      ProgressBar progress1Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (progress1Shimmer == null) {
        break missingId;
      }

      id = R.id.progress21_shimmer;
      ProgressBar progress21Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (progress21Shimmer == null) {
        break missingId;
      }

      id = R.id.progress2_shimmer;
      ProgressBar progress2Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (progress2Shimmer == null) {
        break missingId;
      }

      id = R.id.progress_shimmer;
      ProgressBar progressShimmer = ViewBindings.findChildViewById(rootView, id);
      if (progressShimmer == null) {
        break missingId;
      }

      id = R.id.publisher_shimmer;
      TextView publisherShimmer = ViewBindings.findChildViewById(rootView, id);
      if (publisherShimmer == null) {
        break missingId;
      }

      id = R.id.star_shimmer;
      TextView starShimmer = ViewBindings.findChildViewById(rootView, id);
      if (starShimmer == null) {
        break missingId;
      }

      id = R.id.start_shimmer;
      // The stored field type is AppCompatButton, so a plain Button under this id would not
      // satisfy the cast.
      AppCompatButton startShimmer = ViewBindings.findChildViewById(rootView, id);
      if (startShimmer == null) {
        break missingId;
      }

      id = R.id.textView16_shimmer;
      TextView textView16Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView16Shimmer == null) {
        break missingId;
      }

      id = R.id.textView17_shimmer;
      TextView textView17Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView17Shimmer == null) {
        break missingId;
      }

      id = R.id.textView25_shimmer;
      TextView textView25Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView25Shimmer == null) {
        break missingId;
      }

      id = R.id.textView40_shimmer;
      TextView textView40Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView40Shimmer == null) {
        break missingId;
      }

      id = R.id.textView41_shimmer;
      TextView textView41Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView41Shimmer == null) {
        break missingId;
      }

      id = R.id.textView4411111_shimmer;
      TextView textView4411111Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView4411111Shimmer == null) {
        break missingId;
      }

      id = R.id.textView441111_shimmer;
      TextView textView441111Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView441111Shimmer == null) {
        break missingId;
      }

      id = R.id.textView44111_shimmer;
      TextView textView44111Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView44111Shimmer == null) {
        break missingId;
      }

      id = R.id.textView4411_shimmer;
      TextView textView4411Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView4411Shimmer == null) {
        break missingId;
      }

      id = R.id.textView441_shimmer;
      TextView textView441Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView441Shimmer == null) {
        break missingId;
      }

      id = R.id.textView44_shimmer;
      TextView textView44Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView44Shimmer == null) {
        break missingId;
      }

      id = R.id.textView48_shimmer;
      TextView textView48Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView48Shimmer == null) {
        break missingId;
      }

      id = R.id.textView50_shimmer;
      TextView textView50Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView50Shimmer == null) {
        break missingId;
      }

      id = R.id.textView51_shimmer;
      TextView textView51Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView51Shimmer == null) {
        break missingId;
      }

      id = R.id.textView52_shimmer;
      TextView textView52Shimmer = ViewBindings.findChildViewById(rootView, id);
      if (textView52Shimmer == null) {
        break missingId;
      }

      id = R.id.thumbnail_image_shimmer;
      ImageView thumbnailImageShimmer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailImageShimmer == null) {
        break missingId;
      }

      id = R.id.translated_shimmer;
      TextView translatedShimmer = ViewBindings.findChildViewById(rootView, id);
      if (translatedShimmer == null) {
        break missingId;
      }

      id = R.id.user_difficulty;
      TextView userDifficulty = ViewBindings.findChildViewById(rootView, id);
      if (userDifficulty == null) {
        break missingId;
      }

      id = R.id.word_count_shimmer;
      TextView wordCountShimmer = ViewBindings.findChildViewById(rootView, id);
      if (wordCountShimmer == null) {
        break missingId;
      }

      // This is reached only after all the lookups succeed. The cast requires the root to be a
      // LinearLayout, so any other root type throws ClassCastException here rather than the
      // missing-view exception.
      return new LayoutPartInfoShimmerBinding((LinearLayout) rootView, appBarShimmer,
          authorInfoShimmer, authorShimmer, cardInfoShimmer, descShimmer, durationShimmer,
          imageView21Shimmer, imageView23Shimmer, imageView24Shimmer, imageView6Shimmer,
          imageView7Shimmer, linkShimmer, progress1Shimmer, progress21Shimmer, progress2Shimmer,
          progressShimmer, publisherShimmer, starShimmer, startShimmer, textView16Shimmer,
          textView17Shimmer, textView25Shimmer, textView40Shimmer, textView41Shimmer,
          textView4411111Shimmer, textView441111Shimmer, textView44111Shimmer, textView4411Shimmer,
          textView441Shimmer, textView44Shimmer, textView48Shimmer, textView50Shimmer,
          textView51Shimmer, textView52Shimmer, thumbnailImageShimmer, translatedShimmer,
          userDifficulty, wordCountShimmer);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable id name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind and both inflate
    // overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
