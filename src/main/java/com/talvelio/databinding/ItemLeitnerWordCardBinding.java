/*
 * Typed access to the twelve id'd views of item_leitner_word_card, below a NestedScrollView root.
 * Callers get a binding from an inflate overload or from bind on an existing root. inflate
 * inflates without attaching, adds the root to the parent on request, and calls bind. bind looks
 * up all twelve views in alphabetical order of their ids. It returns a binding only when every one
 * is present, so no field is ever null, and otherwise throws a NullPointerException naming the
 * first absent id.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.CustomCircleProgressBar;

/**
 * Holds typed references to the item_leitner_word_card views: one Leitner word card with its
 * definition, sample and sample-download controls.
 */
public final class ItemLeitnerWordCardBinding implements ViewBinding {
  /**
   * The layout root returned by getRoot. bind casts to NestedScrollView, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Required like every other field. If the layout lacks R.id.customCircleProgressBar, bind fails
   * on this first lookup before any other view is examined.
   */
  @NonNull
  public final CustomCircleProgressBar customCircleProgressBar;

  @NonNull
  public final Button definitionButton;

  @NonNull
  public final TextView definitionTextView;

  /**
   * Though named like a button, this is a LinearLayout container. It is the parent group of the
   * download controls and is typed as such, so Button methods are not available on it.
   */
  @NonNull
  public final LinearLayout downloadButton;

  @NonNull
  public final ImageView imgDownloadIcon;

  @NonNull
  public final Button sampleButton;

  @NonNull
  public final ImageView samplePlayer;

  @NonNull
  public final TextView sampleText;

  @NonNull
  public final TextView txtDownloadStat;

  @NonNull
  public final Button ukPronunciation;

  @NonNull
  public final Button usPronunciation;

  @NonNull
  public final TextView wordText;

  private ItemLeitnerWordCardBinding(@NonNull NestedScrollView rootView,
      @NonNull CustomCircleProgressBar customCircleProgressBar,
      @NonNull Button definitionButton,
      @NonNull TextView definitionTextView,
      @NonNull LinearLayout downloadButton,
      @NonNull ImageView imgDownloadIcon,
      @NonNull Button sampleButton,
      @NonNull ImageView samplePlayer,
      @NonNull TextView sampleText,
      @NonNull TextView txtDownloadStat,
      @NonNull Button ukPronunciation,
      @NonNull Button usPronunciation,
      @NonNull TextView wordText) {
    this.rootView = rootView;
    this.customCircleProgressBar = customCircleProgressBar;
    this.definitionButton = definitionButton;
    this.definitionTextView = definitionTextView;
    this.downloadButton = downloadButton;
    this.imgDownloadIcon = imgDownloadIcon;
    this.sampleButton = sampleButton;
    this.samplePlayer = samplePlayer;
    this.sampleText = sampleText;
    this.txtDownloadStat = txtDownloadStat;
    this.ukPronunciation = ukPronunciation;
    this.usPronunciation = usPronunciation;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeitnerWordCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeitnerWordCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters for the NestedScrollView root. Because
    // attachToRoot is false, inflate returns that root rather than the parent, which is the view
    // bind needs. With attachToParent true a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_leitner_word_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeitnerWordCardBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup and left untouched on a miss. Example: if sampleButton
    // and wordText are both missing, the checks stop at sampleButton, the sixth id, so the message
    // names sampleButton and wordText is never searched.
    missingId: {
      id = R.id.customCircleProgressBar;
      // findChildViewById searches only below rootView. A view carrying this id on the root itself
      // is not found.
      CustomCircleProgressBar customCircleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (customCircleProgressBar == null) {
        break missingId;
      }

      id = R.id.definitionButton;
      Button definitionButton = ViewBindings.findChildViewById(rootView, id);
      if (definitionButton == null) {
        break missingId;
      }

      id = R.id.definitionTextView;
      TextView definitionTextView = ViewBindings.findChildViewById(rootView, id);
      if (definitionTextView == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      LinearLayout downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.imgDownloadIcon;
      ImageView imgDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgDownloadIcon == null) {
        break missingId;
      }

      id = R.id.sampleButton;
      Button sampleButton = ViewBindings.findChildViewById(rootView, id);
      if (sampleButton == null) {
        break missingId;
      }

      id = R.id.samplePlayer;
      ImageView samplePlayer = ViewBindings.findChildViewById(rootView, id);
      if (samplePlayer == null) {
        break missingId;
      }

      id = R.id.sampleText;
      TextView sampleText = ViewBindings.findChildViewById(rootView, id);
      if (sampleText == null) {
        break missingId;
      }

      id = R.id.txtDownloadStat;
      TextView txtDownloadStat = ViewBindings.findChildViewById(rootView, id);
      if (txtDownloadStat == null) {
        break missingId;
      }

      // The uk and us buttons are separate required views; the absence of either one fails the
      // whole bind.
      id = R.id.ukPronunciation;
      Button ukPronunciation = ViewBindings.findChildViewById(rootView, id);
      if (ukPronunciation == null) {
        break missingId;
      }

      id = R.id.usPronunciation;
      Button usPronunciation = ViewBindings.findChildViewById(rootView, id);
      if (usPronunciation == null) {
        break missingId;
      }

      id = R.id.wordText;
      TextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeeded. The constructor arguments follow the
      // declared field order, not the lookup order.
      return new ItemLeitnerWordCardBinding((NestedScrollView) rootView, customCircleProgressBar,
          definitionButton, definitionTextView, downloadButton, imgDownloadIcon, sampleButton,
          samplePlayer, sampleText, txtDownloadStat, ukPronunciation, usPronunciation, wordText);
    }
    // getResourceName builds the readable package:type/name string used in the message from the
    // numeric id left in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
