/*
 * Holds typed references to the eight required children of the leitner_words_list_fragment layout;
 * none of them is a nested binding. inflate creates the view tree, optionally adds it to a parent,
 * and calls bind. bind finds each child by id, stops at the first one that is absent, and only
 * when all are found builds the object through the private constructor. Instances carry no state
 * beyond these final references.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class LeitnerWordsListFragmentBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. bind casts the root to ConstraintLayout, so a layout whose
   * top element is another class fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView back;

  @NonNull
  public final AppCompatEditText edtSearchWords;

  /**
   * line and line2 are typed as plain View, so any view class under those ids satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final RecyclerView recyclerLeitnerWords;

  @NonNull
  public final AppCompatImageView sortedBy;

  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final TextView txtTitle;

  private LeitnerWordsListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView back, @NonNull AppCompatEditText edtSearchWords,
      @NonNull View line, @NonNull View line2, @NonNull RecyclerView recyclerLeitnerWords,
      @NonNull AppCompatImageView sortedBy, @NonNull ConstraintLayout toolbar,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.back = back;
    this.edtSearchWords = edtSearchWords;
    this.line = line;
    this.line2 = line2;
    this.recyclerLeitnerWords = recyclerLeitnerWords;
    this.sortedBy = sortedBy;
    this.toolbar = toolbar;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeitnerWordsListFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeitnerWordsListFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and a non-null parent is still used for the root's
    // layout parameters. When attachToParent is true, a null parent makes addView throw a
    // NullPointerException. The view is attached before bind, so it stays in parent even if bind
    // then throws.
    View root = inflater.inflate(R.layout.leitner_words_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeitnerWordsListFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Every step writes id before the lookup, and a null result breaks here so the code after the
    // block can report that id. Example: if recycler_leitner_words is absent, back through line2
    // are found, the break fires, and the message names that resource; sorted_by onward is never
    // checked.
    missingId: {
      id = R.id.back;
      AppCompatImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.edtSearchWords;
      AppCompatEditText edtSearchWords = ViewBindings.findChildViewById(rootView, id);
      if (edtSearchWords == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.recycler_leitner_words;
      RecyclerView recyclerLeitnerWords = ViewBindings.findChildViewById(rootView, id);
      if (recyclerLeitnerWords == null) {
        break missingId;
      }

      id = R.id.sorted_by;
      AppCompatImageView sortedBy = ViewBindings.findChildViewById(rootView, id);
      if (sortedBy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all eight lookups succeed, so a missing id is
      // reported before a wrong root type would be.
      return new LeitnerWordsListFragmentBinding((ConstraintLayout) rootView, back, edtSearchWords,
          line, line2, recyclerLeitnerWords, sortedBy, toolbar, txtTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
