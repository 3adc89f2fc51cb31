/*
 * Binds the report_bottom_sheet_dialog_fragment layout to typed fields for its ConstraintLayout
 * root and nine more views. inflate builds the tree and calls bind on its root. bind reuses the
 * root as bottomSheetCardView and looks up the other eight children by id. It throws naming the
 * first id not found, or returns the finished binding. The fields never change after construction.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ReportBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The same object as rootView: bind assigns the cast root here instead of looking up a child, so
   * changes through either field affect one view.
   */
  @NonNull
  public final ConstraintLayout bottomSheetCardView;

  @NonNull
  public final ConstraintLayout dragHandle;

  @NonNull
  public final TextView item0;

  @NonNull
  public final View line1;

  @NonNull
  public final TextView otherWrongs;

  /**
   * Typed as AppCompatTextView, which is narrower than the TextView used by the other text fields.
   * A plain TextView with this id fails the cast in bind.
   */
  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final TextView wrongAudioVideo;

  @NonNull
  public final TextView wrongContentItem;

  @NonNull
  public final TextView wrongTranslateItem;

  /**
   * Private, so the only way to get an instance is through bind or inflate.
   */
  private ReportBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetCardView, @NonNull ConstraintLayout dragHandle,
      @NonNull TextView item0, @NonNull View line1, @NonNull TextView otherWrongs,
      @NonNull AppCompatTextView title, @NonNull TextView wrongAudioVideo,
      @NonNull TextView wrongContentItem, @NonNull TextView wrongTranslateItem) {
    this.rootView = rootView;
    this.bottomSheetCardView = bottomSheetCardView;
    this.dragHandle = dragHandle;
    this.item0 = item0;
    this.line1 = line1;
    this.otherWrongs = otherWrongs;
    this.title = title;
    this.wrongAudioVideo = wrongAudioVideo;
    this.wrongContentItem = wrongContentItem;
    this.wrongTranslateItem = wrongTranslateItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReportBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReportBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the explicit addView below, so bind always receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.report_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReportBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No lookup happens here, so this step can never break out of the block. It throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout bottomSheetCardView = (ConstraintLayout) rootView;

      // This is the first assignment to id; every break below it leaves id set to the lookup that
      // failed.
      id = R.id.dragHandle;
      ConstraintLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.item0;
      TextView item0 = ViewBindings.findChildViewById(rootView, id);
      if (item0 == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.otherWrongs;
      TextView otherWrongs = ViewBindings.findChildViewById(rootView, id);
      if (otherWrongs == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.wrongAudioVideo;
      TextView wrongAudioVideo = ViewBindings.findChildViewById(rootView, id);
      if (wrongAudioVideo == null) {
        break missingId;
      }

      id = R.id.wrongContentItem;
      TextView wrongContentItem = ViewBindings.findChildViewById(rootView, id);
      if (wrongContentItem == null) {
        break missingId;
      }

      id = R.id.wrongTranslateItem;
      TextView wrongTranslateItem = ViewBindings.findChildViewById(rootView, id);
      if (wrongTranslateItem == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; it is the same object already held
      // in bottomSheetCardView.
      return new ReportBottomSheetDialogFragmentBinding((ConstraintLayout) rootView,
          bottomSheetCardView, dragHandle, item0, line1, otherWrongs, title, wrongAudioVideo,
          wrongContentItem, wrongTranslateItem);
    }
    // Only a break reaches this line. The numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
