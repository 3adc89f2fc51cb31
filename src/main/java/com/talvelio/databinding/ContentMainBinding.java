/*
 * Gives typed access to the views of the content_main layout. inflate builds the tree and hands
 * its root to bind, which finds four required views and the included study-status layout beneath
 * it before calling the private constructor. No field aliases the root; it is reached only through
 * getRoot.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView img;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView showAllCollections;

  @NonNull
  public final LayoutUserStudyIndicatorBinding studyStatus;

  @NonNull
  public final TextView textView8;

  private ContentMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView img,
      @NonNull RecyclerView rv, @NonNull TextView showAllCollections,
      @NonNull LayoutUserStudyIndicatorBinding studyStatus, @NonNull TextView textView8) {
    this.rootView = rootView;
    this.img = img;
    this.rv = rv;
    this.showAllCollections = showAllCollections;
    this.studyStatus = studyStatus;
    this.textView8 = textView8;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached with parent used only for layout params; attachToParent
    // true adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // No cast happens before the lookups, so a root of the wrong type is caught only by the cast
      // in the constructor call, after every child has been found.
      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      if (img == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.show_all_collections;
      TextView showAllCollections = ViewBindings.findChildViewById(rootView, id);
      if (showAllCollections == null) {
        break missingId;
      }

      id = R.id.studyStatus;
      // The included layout's view is null-checked before LayoutUserStudyIndicatorBinding.bind
      // receives it.
      View studyStatus = ViewBindings.findChildViewById(rootView, id);
      if (studyStatus == null) {
        break missingId;
      }
      LayoutUserStudyIndicatorBinding binding_studyStatus = LayoutUserStudyIndicatorBinding.bind(studyStatus);

      // If every earlier view is found but textView8 is not, the break leaves id at R.id.textView8
      // and the message names it.
      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      return new ContentMainBinding((ConstraintLayout) rootView, img, rv, showAllCollections,
          binding_studyStatus, textView8);
    }
    // Runs only after a break; getResourceName converts the stored integer id into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
