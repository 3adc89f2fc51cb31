/*
 * Gives typed access to the inbox layout under a ConstraintLayout root. That layout has
 * empty-state views, a content area, three included shortcut rows, a messages title, a
 * RecyclerView and a shimmer placeholder. inflate creates the tree and passes its root to bind.
 * bind checks each id in a fixed order and stops at the first one absent. The three shortcut rows
 * are found as plain Views and each is wrapped in its own LayoutInboxShortcutBinding. A returned
 * binding therefore holds three nested bindings, one per shortcut row, along with the other ten
 * views.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.facebook.shimmer.ShimmerFrameLayout;

import com.talvelio.R;

/**
 * Holds the 13 views of R.layout.fragment_inbox, all required. bind fails if any one
 * is absent.
 */
public final class FragmentInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView emptyDesc;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final TextView emptyTitle;

  @NonNull
  public final ConstraintLayout lytContent;

  /**
   * lytConversationShortcut, lytExpShortcut and lytForumShortcut share one binding type. Each
   * wraps a different row found under its own id, so they are separate instances of the same
   * included layout.
   */
  @NonNull
  public final LayoutInboxShortcutBinding lytConversationShortcut;

  @NonNull
  public final LinearLayout lytEmptyBox;

  @NonNull
  public final LayoutInboxShortcutBinding lytExpShortcut;

  @NonNull
  public final LayoutInboxShortcutBinding lytForumShortcut;

  @NonNull
  public final LinearLayout lytShortcut;

  @NonNull
  public final TextView newMassage;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final ShimmerFrameLayout shimmerItem;

  @NonNull
  public final TextView txtMessagesTitle;

  /**
   * The constructor is private, so every instance comes from bind after all thirteen lookups have
   * succeeded.
   */
  private FragmentInboxBinding(@NonNull ConstraintLayout rootView, @NonNull TextView emptyDesc, @NonNull ImageView emptyIcon, @NonNull TextView emptyTitle, @NonNull ConstraintLayout lytContent, @NonNull LayoutInboxShortcutBinding lytConversationShortcut, @NonNull LinearLayout lytEmptyBox, @NonNull LayoutInboxShortcutBinding lytExpShortcut, @NonNull LayoutInboxShortcutBinding lytForumShortcut, @NonNull LinearLayout lytShortcut, @NonNull TextView newMassage, @NonNull RecyclerView rv, @NonNull ShimmerFrameLayout shimmerItem, @NonNull TextView txtMessagesTitle) {
    this.rootView = rootView;
    this.emptyDesc = emptyDesc;
    this.emptyIcon = emptyIcon;
    this.emptyTitle = emptyTitle;
    this.lytContent = lytContent;
    this.lytConversationShortcut = lytConversationShortcut;
    this.lytEmptyBox = lytEmptyBox;
    this.lytExpShortcut = lytExpShortcut;
    this.lytForumShortcut = lytForumShortcut;
    this.lytShortcut = lytShortcut;
    this.newMassage = newMassage;
    this.rv = rv;
    this.shimmerItem = shimmerItem;
    this.txtMessagesTitle = txtMessagesTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the root is attached only through the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInboxBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block covers all thirteen lookups. Any break skips the rest and leaves id at the
    // id that was not found. With emptyIcon and rv both missing, the message names emptyIcon,
    // since it is checked first.
    missingId: {
      id = R.id.emptyDesc;
      TextView emptyDesc = ViewBindings.findChildViewById(rootView, id);
      if (emptyDesc == null) {
        break missingId;
      }

      id = R.id.emptyIcon;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = R.id.emptyTitle;
      TextView emptyTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyTitle == null) {
        break missingId;
      }

      id = R.id.lytContent;
      // lytContent is typed as ConstraintLayout. A view of another type under this id fails here
      // with a ClassCastException, not a missing-view error.
      ConstraintLayout lytContent = ViewBindings.findChildViewById(rootView, id);
      if (lytContent == null) {
        break missingId;
      }

      id = R.id.lytConversationShortcut;
      // The row is first found as a plain View, because the included layout is wrapped in its own
      // binding on the next line.
      View lytConversationShortcut = ViewBindings.findChildViewById(rootView, id);
      if (lytConversationShortcut == null) {
        break missingId;
      }
      // Each nested bind runs as soon as its row is found. An exception from it therefore surfaces
      // before any later missing view, such as rv, is reported.
      LayoutInboxShortcutBinding binding_lytConversationShortcut = LayoutInboxShortcutBinding.bind(lytConversationShortcut);

      id = R.id.lytEmptyBox;
      LinearLayout lytEmptyBox = ViewBindings.findChildViewById(rootView, id);
      if (lytEmptyBox == null) {
        break missingId;
      }

      id = R.id.lytExpShortcut;
      // Same pattern as the conversation row: the view is found under this row's own id, then
      // handed to the shared binding type.
      View lytExpShortcut = ViewBindings.findChildViewById(rootView, id);
      if (lytExpShortcut == null) {
        break missingId;
      }
      LayoutInboxShortcutBinding binding_lytExpShortcut = LayoutInboxShortcutBinding.bind(lytExpShortcut);

      id = R.id.lytForumShortcut;
      View lytForumShortcut = ViewBindings.findChildViewById(rootView, id);
      if (lytForumShortcut == null) {
        break missingId;
      }
      // The third nested binding is built here. All three rows must be present for bind to return.
      LayoutInboxShortcutBinding binding_lytForumShortcut = LayoutInboxShortcutBinding.bind(lytForumShortcut);

      id = R.id.lytShortcut;
      // lytShortcut is a separate LinearLayout from the three shortcut rows, so it is looked up
      // directly without a nested binding.
      LinearLayout lytShortcut = ViewBindings.findChildViewById(rootView, id);
      if (lytShortcut == null) {
        break missingId;
      }

      id = R.id.newMassage;
      TextView newMassage = ViewBindings.findChildViewById(rootView, id);
      if (newMassage == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.shimmerItem;
      // The shimmer view must be a ShimmerFrameLayout under this id, or the assignment fails with
      // a ClassCastException.
      ShimmerFrameLayout shimmerItem = ViewBindings.findChildViewById(rootView, id);
      if (shimmerItem == null) {
        break missingId;
      }

      id = R.id.txtMessagesTitle;
      TextView txtMessagesTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtMessagesTitle == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter order. Fields of the same type,
      // such as the three shortcut bindings or the TextViews, would be silently swapped if
      // reordered, since the compiler cannot tell them apart.
      return new FragmentInboxBinding((ConstraintLayout) rootView, emptyDesc, emptyIcon, emptyTitle, lytContent, binding_lytConversationShortcut, lytEmptyBox, binding_lytExpShortcut, binding_lytForumShortcut, lytShortcut, newMassage, rv, shimmerItem, txtMessagesTitle);
    }
    // Reached only through a break, so id holds one of the thirteen ids. getResourceName turns it
    // into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
