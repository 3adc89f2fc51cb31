/*
 * Holds typed references to each view in the item_audio_sample layout, so callers can reach them
 * without repeated lookups. The inflate overloads inflate the layout, optionally attach it, and
 * then pass the root to bind. bind looks up each required child by id in a fixed order and hands
 * them all to the private constructor. The root must be a CardView because bind casts it, and
 * getRoot returns that same card. An instance keeps no other state, so it stays tied to the one
 * view tree it was built from.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemAudioSampleBinding implements ViewBinding {
  /**
   * The card at the top of the inflated tree. It is kept apart from the public rootView field,
   * which is a child ConstraintLayout found by the id rootView.
   */
  @NonNull
  private final CardView rootView_;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView equalizerAnimationView;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final ImageView replayIcon;

  /**
   * A child ConstraintLayout looked up by the id rootView, not the root of this binding; getRoot
   * returns the card instead.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView_, because bind fills it by casting the root view rather than by
   * looking up a child.
   */
  @NonNull
  public final CardView sampleLayout;

  @NonNull
  public final ProgressBar sampleProgressBar;

  @NonNull
  public final SeekBar sampleSeekBar;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final View shadow;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView title;

  private ItemAudioSampleBinding(@NonNull CardView rootView_, @NonNull TextView description,
      @NonNull ImageView equalizerAnimationView, @NonNull ConstraintLayout infoLayout,
      @NonNull ImageView playIcon, @NonNull ImageView replayIcon,
      @NonNull ConstraintLayout rootView, @NonNull CardView sampleLayout,
      @NonNull ProgressBar sampleProgressBar, @NonNull SeekBar sampleSeekBar,
      @NonNull TextView sampleText, @NonNull View shadow, @NonNull ImageView thumbnail,
      @NonNull TextView title) {
    this.rootView_ = rootView_;
    this.description = description;
    this.equalizerAnimationView = equalizerAnimationView;
    this.infoLayout = infoLayout;
    this.playIcon = playIcon;
    this.replayIcon = replayIcon;
    this.rootView = rootView;
    this.sampleLayout = sampleLayout;
    this.sampleProgressBar = sampleProgressBar;
    this.sampleSeekBar = sampleSeekBar;
    this.sampleText = sampleText;
    this.shadow = shadow;
    this.thumbnail = thumbnail;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView_;
  }

  @NonNull
  public static ItemAudioSampleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching means no parent layout params are applied, and the caller
    // must add the returned view to a parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAudioSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, so bind
    // always receives the card. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_audio_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioSampleBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before the null check. A null result breaks out of this
    // block to the code below, which reports that id, so only the first missing view is named.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.equalizerAnimationView;
      ImageView equalizerAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (equalizerAnimationView == null) {
        break missingId;
      }

      id = R.id.infoLayout;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.playIcon;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = R.id.replayIcon;
      ImageView replayIcon = ViewBindings.findChildViewById(rootView, id);
      if (replayIcon == null) {
        break missingId;
      }

      id = R.id.rootView;
      // Named rootLayout so it does not shadow the rootView parameter, which the remaining lookups
      // still search.
      ConstraintLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      // No lookup is done here; the root itself is cast, so a root that is not a CardView fails
      // with ClassCastException rather than the missing-view exception.
      CardView sampleLayout = (CardView) rootView;

      id = R.id.sampleProgressBar;
      ProgressBar sampleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (sampleProgressBar == null) {
        break missingId;
      }

      id = R.id.sampleSeekBar;
      SeekBar sampleSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sampleSeekBar == null) {
        break missingId;
      }

      id = R.id.sampleText;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is passed twice, as rootView_ and as sampleLayout.
      return new ItemAudioSampleBinding((CardView) rootView, description, equalizerAnimationView,
          infoLayout, playIcon, replayIcon, rootLayout, sampleLayout, sampleProgressBar,
          sampleSeekBar, sampleText, shadow, thumbnail, title);
    }
    // Reached only through a break; getResourceName turns the numeric id back into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
