/*
 * Holds typed references to the item_video_sample layout: a CardView root and twelve child views,
 * among them text views, icons, a media3 PlayerView, a progress bar and a seek bar. Both inflate
 * overloads end in bind. Bind resolves each child by id in a fixed order, stops at the first one
 * missing, and throws with that id's resource name. The sampleLayout field is the root card
 * itself, so it and getRoot() return the same object.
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
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemVideoSampleBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final ImageView playerViewImage;

  @NonNull
  public final ImageView replayIcon;

  /**
   * The same object as rootView: bind assigns the root card here instead of looking up a child.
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
  public final TextView title;

  @NonNull
  public final ConstraintLayout videoLayout;

  @NonNull
  public final View view10;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private ItemVideoSampleBinding(@NonNull CardView rootView, @NonNull TextView description,
      @NonNull ConstraintLayout infoLayout, @NonNull ImageView playIcon,
      @NonNull PlayerView playerView, @NonNull ImageView playerViewImage,
      @NonNull ImageView replayIcon, @NonNull CardView sampleLayout,
      @NonNull ProgressBar sampleProgressBar, @NonNull SeekBar sampleSeekBar,
      @NonNull TextView sampleText, @NonNull TextView title,
      @NonNull ConstraintLayout videoLayout, @NonNull View view10) {
    this.rootView = rootView;
    this.description = description;
    this.infoLayout = infoLayout;
    this.playIcon = playIcon;
    this.playerView = playerView;
    this.playerViewImage = playerViewImage;
    this.replayIcon = replayIcon;
    this.sampleLayout = sampleLayout;
    this.sampleProgressBar = sampleProgressBar;
    this.sampleSeekBar = sampleSeekBar;
    this.sampleText = sampleText;
    this.title = title;
    this.videoLayout = videoLayout;
    this.view10 = view10;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoSampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoSampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent shapes layout params only; attaching is left to the next step, where a true
    // attachToParent with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.item_video_sample, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoSampleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this block while id still holds the id that failed, so the
    // code after the block can name that view. The success path leaves only through the return,
    // which means the statements after the block run only on failure.
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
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

      id = R.id.playerView;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.playerViewImage;
      ImageView playerViewImage = ViewBindings.findChildViewById(rootView, id);
      if (playerViewImage == null) {
        break missingId;
      }

      id = R.id.replayIcon;
      ImageView replayIcon = ViewBindings.findChildViewById(rootView, id);
      if (replayIcon == null) {
        break missingId;
      }

      // The root itself fills the sampleLayout role, so there is no lookup and id is not updated.
      // A root that is not a CardView throws ClassCastException here.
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      ConstraintLayout videoLayout = ViewBindings.findChildViewById(rootView, id);
      if (videoLayout == null) {
        break missingId;
      }

      id = R.id.view10;
      View view10 = ViewBindings.findChildViewById(rootView, id);
      if (view10 == null) {
        break missingId;
      }

      // Only a complete set of views reaches this constructor; the views found before a failing
      // lookup are simply dropped.
      return new ItemVideoSampleBinding((CardView) rootView, description, infoLayout, playIcon,
          playerView, playerViewImage, replayIcon, sampleLayout, sampleProgressBar, sampleSeekBar,
          sampleText, title, videoLayout, view10);
    }
    // Example: if playerView is absent, every earlier lookup succeeded and id holds
    // R.id.playerView. The message then reads "Missing required view with ID: " followed by that
    // resource's full name, which ends in id/playerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
