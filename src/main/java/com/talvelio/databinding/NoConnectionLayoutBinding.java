/*
 * Gives typed access to the views of the no_connection_layout layout: two images, three texts and
 * the retry container. The inflate overloads create the tree and delegate to bind. bind resolves
 * each child by id in a fixed order and wraps the results in an immutable holder whose getRoot
 * returns the ConstraintLayout root. The first child found missing ends binding with a
 * NullPointerException that carries that child's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class NoConnectionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView20;

  @NonNull
  public final ImageView imageView21;

  @NonNull
  public final LinearLayout retry;

  /**
   * Holds the root object again under its own name, shared with rootView.
   */
  @NonNull
  public final ConstraintLayout retryLayout;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView6;

  private NoConnectionLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView20, @NonNull ImageView imageView21, @NonNull LinearLayout retry,
      @NonNull ConstraintLayout retryLayout, @NonNull TextView textView,
      @NonNull TextView textView2, @NonNull TextView textView6) {
    this.rootView = rootView;
    this.imageView20 = imageView20;
    this.imageView21 = imageView21;
    this.retry = retry;
    this.retryLayout = retryLayout;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView6 = textView6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoConnectionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root, which bind needs
    // to cast. Attaching, if requested, happens on the next lines.
    View root = inflater.inflate(R.layout.no_connection_layout, parent, false);
    // When attachToParent is true, parent must be non-null, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoConnectionLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the exception.
    int id;
    // Control leaves this block only through the return or through a break on a missing child.
    // Only the break path reaches the throw after it.
    missingId: {
      id = R.id.imageView20;
      ImageView imageView20 = ViewBindings.findChildViewById(rootView, id);
      if (imageView20 == null) {
        break missingId;
      }

      id = R.id.imageView21;
      ImageView imageView21 = ViewBindings.findChildViewById(rootView, id);
      if (imageView21 == null) {
        break missingId;
      }

      id = R.id.retry;
      LinearLayout retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // Not looked up, so it has no id to report. The cast requires the layout's root to be a
      // ConstraintLayout.
      ConstraintLayout retryLayout = (ConstraintLayout) rootView;

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      return new NoConnectionLayoutBinding((ConstraintLayout) rootView, imageView20, imageView21,
          retry, retryLayout, textView, textView2, textView6);
    }
    // The resource name of the last id tried is the missing one. For example, a null at textView2
    // reports textView2, not textView6.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
