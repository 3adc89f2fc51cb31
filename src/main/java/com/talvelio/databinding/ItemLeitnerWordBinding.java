/*
 * Holds typed references to the leitner word row: a check box, level and speaker images, a plain
 * View with id line, and a title text view. It also exposes the root twice, through getRoot and
 * through the public field root. inflate builds the layout and hands it to bind, which finds each
 * child by id in order and builds the binding only if all are present. A missing child ends bind
 * with a NullPointerException naming its id.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ItemLeitnerWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView imgLevelIndicator;

  @NonNull
  public final ImageView imgSpeaker;

  @NonNull
  public final View line;

  /**
   * This is the same object as rootView, because bind passes the cast root view for both
   * parameters.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView title;

  private ItemLeitnerWordBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox checkBox,
      @NonNull ImageView imgLevelIndicator, @NonNull ImageView imgSpeaker, @NonNull View line,
      @NonNull ConstraintLayout root, @NonNull TextView title) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.imgLevelIndicator = imgLevelIndicator;
    this.imgSpeaker = imgSpeaker;
    this.line = line;
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLeitnerWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLeitnerWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the row's own root, which bind needs, while parent
    // still supplies layout params.
    View root = inflater.inflate(R.layout.item_leitner_word, parent, false);
    // A true flag requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLeitnerWordBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one is reported by its id.
    int id;
    // A break leaves this labeled block with id set to the lookup that failed, and the statements
    // after the block report that id. Lookups search below rootView.
    missingId: {
      id = R.id.checkBox;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.img_level_indicator;
      ImageView imgLevelIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgLevelIndicator == null) {
        break missingId;
      }

      id = R.id.img_speaker;
      ImageView imgSpeaker = ViewBindings.findChildViewById(rootView, id);
      if (imgSpeaker == null) {
        break missingId;
      }

      id = R.id.line;
      // Because line is typed as a plain View, any view class carrying this id is accepted.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // root is not looked up because it is rootView itself. The cast runs before the title
      // lookup, so a root that is not a ConstraintLayout fails with ClassCastException before
      // title is checked.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ItemLeitnerWordBinding((ConstraintLayout) rootView, checkBox, imgLevelIndicator,
          imgSpeaker, line, root, title);
    }
    // The resource name of the failing id, not the raw number, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
