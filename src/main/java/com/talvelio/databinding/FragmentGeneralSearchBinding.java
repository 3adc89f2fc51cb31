/*
 * Wraps the fragment_general_search layout in a typed holder: its root ConstraintLayout plus
 * twelve required child views, each reached through a final field instead of a repeated ID lookup.
 * Either inflate overload builds the view tree and hands it to bind. bind finds every child by ID
 * and passes them to the private constructor. bind can also be called directly on a tree inflated
 * elsewhere. It fails with a NullPointerException that names the first ID it cannot find.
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
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class FragmentGeneralSearchBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as a ConstraintLayout
   * rather than a plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton back;

  @NonNull
  public final AppCompatImageButton clearSearchText;

  @NonNull
  public final AppCompatEditText edtSearch;

  @NonNull
  public final LinearLayout fullCenterError;

  @NonNull
  public final ImageView imgCenterError;

  /**
   * Held as a plain View because nothing beyond the base type is needed, so any view class under
   * R.id.line satisfies the lookup.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView recentSearches;

  @NonNull
  public final RecyclerView recyclerGeneralHistory;

  @NonNull
  public final Zapp3DButton retryButton;

  @NonNull
  public final ShimmerFrameLayout shimmerSearch;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView txtCenterError;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each final field is set
   * once to a non-null view.
   */
  private FragmentGeneralSearchBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton back, @NonNull AppCompatImageButton clearSearchText,
      @NonNull AppCompatEditText edtSearch, @NonNull LinearLayout fullCenterError,
      @NonNull ImageView imgCenterError, @NonNull View line, @NonNull TextView recentSearches,
      @NonNull RecyclerView recyclerGeneralHistory, @NonNull Zapp3DButton retryButton,
      @NonNull ShimmerFrameLayout shimmerSearch, @NonNull ConstraintLayout toolbar,
      @NonNull TextView txtCenterError) {
    this.rootView = rootView;
    this.back = back;
    this.clearSearchText = clearSearchText;
    this.edtSearch = edtSearch;
    this.fullCenterError = fullCenterError;
    this.imgCenterError = imgCenterError;
    this.line = line;
    this.recentSearches = recentSearches;
    this.recyclerGeneralHistory = recyclerGeneralHistory;
    this.retryButton = retryButton;
    this.shimmerSearch = shimmerSearch;
    this.toolbar = toolbar;
    this.txtCenterError = txtCenterError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params derived from a parent and stays detached, so
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build fitting layout params for the root, but
    // attachToRoot is false. That way the call returns the layout's own root, which bind expects,
    // rather than the parent.
    View root = inflater.inflate(R.layout.fragment_general_search, parent, false);
    // Here parent is dereferenced, so a caller that passes true must also pass a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The twelve children are checked in alphabetical order of field name, and the search stops at
   * the first one that is absent. Because id always holds the ID last tried, after a break it
   * names exactly the missing view.
   */
  @NonNull
  public static FragmentGeneralSearchBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its ID can be reported.
    int id;
    // Every successful path ends in the return inside this block, so the code after the block is
    // reached only through a break.
    missingId: {
      id = R.id.back;
      // findChildViewById is generic, so its result is cast to the declared type on assignment. A
      // view with this ID but a different class throws ClassCastException here instead of being
      // reported as missing.
      AppCompatImageButton back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      // For example, if back is found but clearSearchText is not, the break leaves id equal to
      // R.id.clearSearchText. The error then names that ID, and edtSearch and the later views are
      // never looked up.
      id = R.id.clearSearchText;
      AppCompatImageButton clearSearchText = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchText == null) {
        break missingId;
      }

      id = R.id.edt_search;
      AppCompatEditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.full_center_error;
      LinearLayout fullCenterError = ViewBindings.findChildViewById(rootView, id);
      if (fullCenterError == null) {
        break missingId;
      }

      id = R.id.img_center_error;
      ImageView imgCenterError = ViewBindings.findChildViewById(rootView, id);
      if (imgCenterError == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.recent_searches;
      TextView recentSearches = ViewBindings.findChildViewById(rootView, id);
      if (recentSearches == null) {
        break missingId;
      }

      id = R.id.recycler_general_history;
      RecyclerView recyclerGeneralHistory = ViewBindings.findChildViewById(rootView, id);
      if (recyclerGeneralHistory == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Zapp3DButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.shimmerSearch;
      ShimmerFrameLayout shimmerSearch = ViewBindings.findChildViewById(rootView, id);
      if (shimmerSearch == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_center_error;
      TextView txtCenterError = ViewBindings.findChildViewById(rootView, id);
      if (txtCenterError == null) {
        break missingId;
      }

      // The root is cast only after all twelve children are found, so a tree whose root is not a
      // ConstraintLayout throws ClassCastException even when every ID is present.
      return new FragmentGeneralSearchBinding((ConstraintLayout) rootView, back, clearSearchText,
          edtSearch, fullCenterError, imgCenterError, line, recentSearches, recyclerGeneralHistory,
          retryButton, shimmerSearch, toolbar, txtCenterError);
    }
    // getResourceName turns the numeric ID back into a name of the form package:id/entry, such as
    // one ending in id/edt_search, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
