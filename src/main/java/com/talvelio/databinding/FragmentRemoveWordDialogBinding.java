/*
 * Binds the remove-word dialog layout. inflate builds the tree and bind looks up three required
 * TextViews by id in a fixed order. When all three are found they are wrapped with the root, which
 * getRoot returns; otherwise bind throws with the resource name of the first one it could not
 * find.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * Holds the 3 views with ids of R.layout.fragment_remove_word_dialog, all required. bind fails if any one
 * is absent.
 */
public final class FragmentRemoveWordDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView knownWord;

  @NonNull
  public final TextView newWord;

  @NonNull
  public final TextView cancel;

  private FragmentRemoveWordDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView knownWord, @NonNull TextView newWord, @NonNull TextView cancel) {
    this.rootView = rootView;
    this.knownWord = knownWord;
    this.newWord = newWord;
    this.cancel = cancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoveWordDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoveWordDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at inflation. A true attachToParent adds the view
    // afterwards and so needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_remove_word_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoveWordDialogBinding bind(@NonNull View rootView) {
    int id;
    // If newWord is missing, knownWord is found, id becomes R.id.newWord, that lookup returns
    // null, and the break leaves id on newWord for the message.
    missingId: {
      id = R.id.knownWord;
      TextView knownWord = ViewBindings.findChildViewById(rootView, id);
      if (knownWord == null) {
        break missingId;
      }

      id = R.id.newWord;
      TextView newWord = ViewBindings.findChildViewById(rootView, id);
      if (newWord == null) {
        break missingId;
      }

      id = R.id.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      // Casting the root means a tree whose root is not a ConstraintLayout fails here even if all
      // three ids resolve.
      return new FragmentRemoveWordDialogBinding((ConstraintLayout) rootView, knownWord, newWord, cancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
