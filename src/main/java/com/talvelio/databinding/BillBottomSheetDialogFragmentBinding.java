/*
 * Gives typed access to the views of the bill_bottom_sheet_dialog_fragment layout. inflate builds
 * the view tree from that layout and passes its root to bind. bind looks up each required view
 * beneath the root in a fixed order and wraps the included checkout_feedback view in its own
 * nested binding. Only when every lookup succeeds does bind call the private constructor, so an
 * instance's final fields are all set and stay fixed for its lifetime.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class BillBottomSheetDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Refers to the same RelativeLayout as rootView, since bind assigns the root itself here rather
   * than searching for it.
   */
  @NonNull
  public final RelativeLayout baseRoot;

  @NonNull
  public final View bottomLine;

  /**
   * A nested binding built in bind from the included checkout_feedback view, not a plain view; the
   * included layout's children are reached through its fields.
   */
  @NonNull
  public final LayoutPurchaseFeedbackBinding checkoutFeedback;

  @NonNull
  public final RecyclerView checkoutRecyclerView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final ConstraintLayout dragHandle;

  @NonNull
  public final TextView expireDate;

  @NonNull
  public final Zapp3DButton gotoHome;

  @NonNull
  public final ImageView imageView19;

  @NonNull
  public final View line;

  @NonNull
  public final Zapp3DButton pay;

  @NonNull
  public final ConstraintLayout payLayout;

  /**
   * Found by id beneath the root, so this CoordinatorLayout sits inside the RelativeLayout root
   * and is not the root itself.
   */
  @NonNull
  public final CoordinatorLayout rootScreen;

  @NonNull
  public final ImageView successCover;

  @NonNull
  public final ConstraintLayout successLayout;

  @NonNull
  public final TextView successTitle;

  @NonNull
  public final TextView textView70;

  @NonNull
  public final TextView title;

  private BillBottomSheetDialogFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseRoot, @NonNull View bottomLine,
      @NonNull LayoutPurchaseFeedbackBinding checkoutFeedback,
      @NonNull RecyclerView checkoutRecyclerView, @NonNull ImageView close, @NonNull ImageView cover,
      @NonNull TextView desc, @NonNull ConstraintLayout dragHandle, @NonNull TextView expireDate,
      @NonNull Zapp3DButton gotoHome, @NonNull ImageView imageView19, @NonNull View line,
      @NonNull Zapp3DButton pay, @NonNull ConstraintLayout payLayout,
      @NonNull CoordinatorLayout rootScreen, @NonNull ImageView successCover,
      @NonNull ConstraintLayout successLayout, @NonNull TextView successTitle,
      @NonNull TextView textView70, @NonNull TextView title) {
    this.rootView = rootView;
    this.baseRoot = baseRoot;
    this.bottomLine = bottomLine;
    this.checkoutFeedback = checkoutFeedback;
    this.checkoutRecyclerView = checkoutRecyclerView;
    this.close = close;
    this.cover = cover;
    this.desc = desc;
    this.dragHandle = dragHandle;
    this.expireDate = expireDate;
    this.gotoHome = gotoHome;
    this.imageView19 = imageView19;
    this.line = line;
    this.pay = pay;
    this.payLayout = payLayout;
    this.rootScreen = rootScreen;
    this.successCover = successCover;
    this.successLayout = successLayout;
    this.successTitle = successTitle;
    this.textView70 = textView70;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BillBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BillBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, with parent only supplying layout params; when
    // attachToParent is true it is added by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.bill_bottom_sheet_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BillBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The root is cast without a check, so bind throws ClassCastException when given a view that
      // is not a RelativeLayout.
      RelativeLayout baseRoot = (RelativeLayout) rootView;

      // Each step stores the id before its lookup. For example, if every view up to expireDate is
      // found but gotoHome is not, the break leaves id at R.id.gotoHome, the thrown message names
      // gotoHome, and no later view is checked.
      id = R.id.bottomLine;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.checkout_feedback;
      // Looked up as a plain View because it is the root of an included layout; it is passed to
      // the nested binding's bind only after the null check.
      View checkoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (checkoutFeedback == null) {
        break missingId;
      }
      LayoutPurchaseFeedbackBinding binding_checkoutFeedback = LayoutPurchaseFeedbackBinding.bind(checkoutFeedback);

      id = R.id.checkoutRecyclerView;
      RecyclerView checkoutRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (checkoutRecyclerView == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      ConstraintLayout dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.expireDate;
      TextView expireDate = ViewBindings.findChildViewById(rootView, id);
      if (expireDate == null) {
        break missingId;
      }

      id = R.id.gotoHome;
      // findChildViewById is generic, so the result is cast to Zapp3DButton at this assignment; a
      // view with this id of another type throws ClassCastException instead of giving null.
      Zapp3DButton gotoHome = ViewBindings.findChildViewById(rootView, id);
      if (gotoHome == null) {
        break missingId;
      }

      id = R.id.imageView19;
      ImageView imageView19 = ViewBindings.findChildViewById(rootView, id);
      if (imageView19 == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.pay;
      Zapp3DButton pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.payLayout;
      ConstraintLayout payLayout = ViewBindings.findChildViewById(rootView, id);
      if (payLayout == null) {
        break missingId;
      }

      id = R.id.rootScreen;
      CoordinatorLayout rootScreen = ViewBindings.findChildViewById(rootView, id);
      if (rootScreen == null) {
        break missingId;
      }

      id = R.id.successCover;
      ImageView successCover = ViewBindings.findChildViewById(rootView, id);
      if (successCover == null) {
        break missingId;
      }

      id = R.id.successLayout;
      ConstraintLayout successLayout = ViewBindings.findChildViewById(rootView, id);
      if (successLayout == null) {
        break missingId;
      }

      id = R.id.successTitle;
      TextView successTitle = ViewBindings.findChildViewById(rootView, id);
      if (successTitle == null) {
        break missingId;
      }

      id = R.id.textView70;
      TextView textView70 = ViewBindings.findChildViewById(rootView, id);
      if (textView70 == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view, which lets the constructor take every
      // field as non-null; rootView and baseRoot receive the same object.
      return new BillBottomSheetDialogFragmentBinding((RelativeLayout) rootView, baseRoot,
          bottomLine, binding_checkoutFeedback, checkoutRecyclerView, close, cover, desc,
          dragHandle, expireDate, gotoHome, imageView19, line, pay, payLayout, rootScreen,
          successCover, successLayout, successTitle, textView70, title);
    }
    // Runs only after a break; getResourceName converts the id left by the failing step into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
