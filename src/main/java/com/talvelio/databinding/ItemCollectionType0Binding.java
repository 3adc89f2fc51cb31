/*
 * Wraps item_collection_type_0, giving typed access to the ConstraintLayout root with the language
 * flag, the current-course badge, an image and the textView9 text. Both inflate overloads create
 * the row and end in bind. bind searches the root for the ids in that order and constructs the
 * immutable binding once all four are found; the error names the first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 4 views of R.layout.item_collection_type_0, all required. bind fails if any one
 * is absent.
 */
public final class ItemCollectionType0Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView courseLanguageFlag;

  @NonNull
  public final TextView currentCourseBadge;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView9;

  private ItemCollectionType0Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView courseLanguageFlag, @NonNull TextView currentCourseBadge, @NonNull ImageView imageView, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.courseLanguageFlag = courseLanguageFlag;
    this.currentCourseBadge = currentCourseBadge;
    this.imageView = imageView;
    this.textView9 = textView9;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCollectionType0Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCollectionType0Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that bind receives the row root. Attaching afterwards requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_collection_type_0, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCollectionType0Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. When courseLanguageFlag is found but currentCourseBadge is not,
    // the later two are never searched and the message names currentCourseBadge.
    missingId: {
      id = R.id.courseLanguageFlag;
      ImageView courseLanguageFlag = ViewBindings.findChildViewById(rootView, id);
      if (courseLanguageFlag == null) {
        break missingId;
      }

      id = R.id.currentCourseBadge;
      TextView currentCourseBadge = ViewBindings.findChildViewById(rootView, id);
      if (currentCourseBadge == null) {
        break missingId;
      }

      id = R.id.imageView;
      // Each assignment casts the found view to the declared type, so a view with this id but
      // another class throws ClassCastException.
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new ItemCollectionType0Binding((ConstraintLayout) rootView, courseLanguageFlag, currentCourseBadge, imageView, textView9);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
