/*
 * Binds the add-report bottom sheet layout to typed fields. inflate parses the layout and passes
 * its root to bind. bind looks up eight child views by ID and throws with the resource name of the
 * first one missing. rootScreen is the root itself, so a ConstraintLayout root is required as
 * well.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class AddReportBottomSheetBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A required view like the others; if the layout lacks this ID, bind fails.
   */
  public final TextView aaaaaa;

  public final TextView cancelButton;

  public final EditText commentPlainText;

  public final ConstraintLayout dragHandle;

  public final TextView reportCooldownMessage;

  /**
   * This is the same object as rootView; bind takes it from the root cast and does not search for
   * it.
   */
  public final ConstraintLayout rootScreen;

  public final TextView saveButton;

  /**
   * Typed as a plain View, so only View methods are available without a cast.
   */
  public final View textView10;

  public final TextView titleComment;

  private AddReportBottomSheetBinding(ConstraintLayout rootView, TextView aaaaaa,
      TextView cancelButton, EditText commentPlainText,
      ConstraintLayout dragHandle, TextView reportCooldownMessage,
      ConstraintLayout rootScreen, TextView saveButton, View textView10,
      TextView titleComment) {
    this.rootView = rootView;
    this.aaaaaa = aaaaaa;
    this.cancelButton = cancelButton;
    this.commentPlainText = commentPlainText;
    this.dragHandle = dragHandle;
    this.reportCooldownMessage = reportCooldownMessage;
    this.rootScreen = rootScreen;
    this.saveButton = saveButton;
    this.textView10 = textView10;
    this.titleComment = titleComment;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AddReportBottomSheetBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AddReportBottomSheetBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root, not the parent, which is what bind casts; attaching
    // is handled below.
    View root = inflater.inflate(R.layout.add_report_bottom_sheet, parent, false);
    // A true flag needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views in field order. For example, if titleComment is missing, seven lookups
   * succeed first and the message names titleComment's resource.
   */
  public static AddReportBottomSheetBinding bind(View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.aaaaaa;
      TextView aaaaaa = ViewBindings.findChildViewById(rootView, id);
      if (aaaaaa == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.commentPlainText;
      EditText commentPlainText = ViewBindings.findChildViewById(rootView, id);
      if (commentPlainText == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ConstraintLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.reportCooldownMessage;
      TextView reportCooldownMessage = ViewBindings.findChildViewById(rootView, id);
      if (reportCooldownMessage == null) {
        break missingId;
      }

      // This needs no lookup and does not change id, so an error after it still reports the right
      // ID.
      ConstraintLayout rootScreen = (ConstraintLayout) rootView;

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.textView10;
      View textView10 = ViewBindings.findChildViewById(rootView, id);
      if (textView10 == null) {
        break missingId;
      }

      id = R.id.titleComment;
      TextView titleComment = ViewBindings.findChildViewById(rootView, id);
      if (titleComment == null) {
        break missingId;
      }

      // The argument order must match the constructor; several are TextViews, so a swap would
      // compile silently.
      return new AddReportBottomSheetBinding((ConstraintLayout) rootView, aaaaaa, cancelButton,
          commentPlainText, dragHandle, reportCooldownMessage, rootScreen, saveButton, textView10,
          titleComment);
    }
    // Only a break from the labeled block reaches here, with id set to the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
