/*
 * Gives typed access to a download dialog layout: a cancel TextView, a ProgressBar and a
 * description TextView under a ConstraintLayout root. inflate creates the tree and passes its root
 * to bind. bind finds cancel, progressBar and txtDescription in that order, and stops at the first
 * one missing with a NullPointerException. Every returned binding has all three set.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Holds the 3 views of R.layout.fragment_downloader_file_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentDownloaderFileDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView txtDescription;

  private FragmentDownloaderFileDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cancel, @NonNull ProgressBar progressBar, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.progressBar = progressBar;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloaderFileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloaderFileDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. The addView below attaches on request, so a null parent with
    // attachToParent true is not allowed.
    View root = inflater.inflate(R.layout.fragment_downloader_file_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloaderFileDialogBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides which id is reported. With progressBar and txtDescription both
    // missing, the break after progressBar leaves its id, and txtDescription is never checked.
    missingId: {
      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = ViewBindings.findChildViewById(rootView, id);
      if (txtDescription == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. Any other root type throws ClassCastException here.
      return new FragmentDownloaderFileDialogBinding((ConstraintLayout) rootView, cancel, progressBar, txtDescription);
    }
    // getResourceName turns the id into its full name, so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
