/*
 * Binds the word search screen's layout. inflate creates the tree and bind fetches six required
 * views by id: a back image, three EditTexts, a clear image and the RecyclerView for the word
 * list. Lookups run in a fixed order; the first missing view stops binding and is named in the
 * thrown NullPointerException. The finished binding only holds final references, with getRoot
 * returning the outer ConstraintLayout.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * Holds the 6 views with ids of R.layout.fragment_search_word, all required. bind fails if any one
 * is absent.
 */
public final class FragmentSearchWordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final EditText edtSearch;

  /**
   * A separate EditText from edtSearch and edtSearch2, each found under its own id.
   */
  @NonNull
  public final EditText edtSearch1;

  @NonNull
  public final EditText edtSearch2;

  @NonNull
  public final ImageView clearSearchText;

  @NonNull
  public final RecyclerView recyclerWords;

  private FragmentSearchWordBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView back, @NonNull EditText edtSearch, @NonNull EditText edtSearch1, @NonNull EditText edtSearch2, @NonNull ImageView clearSearchText, @NonNull RecyclerView recyclerWords) {
    this.rootView = rootView;
    this.back = back;
    this.edtSearch = edtSearch;
    this.edtSearch1 = edtSearch1;
    this.edtSearch2 = edtSearch2;
    this.clearSearchText = clearSearchText;
    this.recyclerWords = recyclerWords;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchWordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchWordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached. When attachToParent is true, the addView below attaches it,
    // and a null parent would then throw.
    View root = inflater.inflate(R.layout.fragment_search_word, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchWordBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, so a break out of this block carries the failing
    // id to the message below.
    missingId: {
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditText edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.edtSearch1;
      EditText edtSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch1 == null) {
        break missingId;
      }

      id = R.id.edtSearch2;
      EditText edtSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch2 == null) {
        break missingId;
      }

      id = R.id.clearSearchText;
      ImageView clearSearchText = ViewBindings.findChildViewById(rootView, id);
      if (clearSearchText == null) {
        break missingId;
      }

      // The list view must be a RecyclerView. It is looked up last, so it is reported only when
      // the five earlier views are all present.
      id = R.id.recyclerWords;
      RecyclerView recyclerWords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerWords == null) {
        break missingId;
      }

      // Succeeds only if the root is a ConstraintLayout; any other root type throws
      // ClassCastException at this cast.
      return new FragmentSearchWordBinding((ConstraintLayout) rootView, back, edtSearch, edtSearch1, edtSearch2, clearSearchText, recyclerWords);
    }
    // Reached only after a break. For a missing clearSearchText, for example, the message ends
    // with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
