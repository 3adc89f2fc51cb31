/*
 * Inflates the memory-management settings layout and resolves its required child views into public
 * final fields, so callers can reach them without repeated lookups. Control runs from inflate to
 * bind and then to the private constructor, and getRoot hands back the root ConstraintLayout that
 * bind received. bind looks ids up one at a time in a fixed order and stops at the first one that
 * is absent, turning that id into a resource name for a NullPointerException, so no instance
 * exists unless every lookup succeeded. The toolbar entry is wrapped by CustomToolbarBinding.bind,
 * so its children are reached through a nested binding rather than a plain View.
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
import com.talvelio.tools.widget.ZappLinearProgressBar;

public final class FragmentSettingMemoryManagmentBinding implements ViewBinding {
  /**
   * Private; this is the same view bind received, cast to ConstraintLayout, and it is exposed only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout aaaaaa;

  @NonNull
  public final ImageView imageView18;

  @NonNull
  public final TextView learnedWordsPercent;

  @NonNull
  public final TextView learningWordsPercent;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final TextView newWordsPercent;

  @NonNull
  public final ConstraintLayout removeZappMemory;

  @NonNull
  public final ConstraintLayout savePath;

  @NonNull
  public final TextView textView41;

  @NonNull
  public final TextView textView43;

  @NonNull
  public final TextView textView63;

  @NonNull
  public final TextView textView633;

  @NonNull
  public final TextView textView67;

  /**
   * Holds a nested binding built from the view with id toolbar, not the view itself; the toolbar's
   * own children are reached through this object.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final View view12;

  @NonNull
  public final View view123;

  @NonNull
  public final View view1234;

  @NonNull
  public final ConstraintLayout wordIndexes;

  @NonNull
  public final ZappLinearProgressBar wordsIndexProgress;

  /**
   * Private, so the only path to an instance is bind, which calls this only after all twenty
   * lookups returned non-null views; that is what makes the NonNull annotations on the fields
   * hold.
   */
  private FragmentSettingMemoryManagmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout aaaaaa, @NonNull ImageView imageView18,
      @NonNull TextView learnedWordsPercent, @NonNull TextView learningWordsPercent,
      @NonNull View line3, @NonNull View line4, @NonNull TextView newWordsPercent,
      @NonNull ConstraintLayout removeZappMemory, @NonNull ConstraintLayout savePath,
      @NonNull TextView textView41, @NonNull TextView textView43, @NonNull TextView textView63,
      @NonNull TextView textView633, @NonNull TextView textView67, @NonNull CustomToolbarBinding toolbar,
      @NonNull View view12, @NonNull View view123, @NonNull View view1234,
      @NonNull ConstraintLayout wordIndexes, @NonNull ZappLinearProgressBar wordsIndexProgress) {
    this.rootView = rootView;
    this.aaaaaa = aaaaaa;
    this.imageView18 = imageView18;
    this.learnedWordsPercent = learnedWordsPercent;
    this.learningWordsPercent = learningWordsPercent;
    this.line3 = line3;
    this.line4 = line4;
    this.newWordsPercent = newWordsPercent;
    this.removeZappMemory = removeZappMemory;
    this.savePath = savePath;
    this.textView41 = textView41;
    this.textView43 = textView43;
    this.textView63 = textView63;
    this.textView633 = textView633;
    this.textView67 = textView67;
    this.toolbar = toolbar;
    this.view12 = view12;
    this.view123 = view123;
    this.view1234 = view1234;
    this.wordIndexes = wordIndexes;
    this.wordsIndexProgress = wordsIndexProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingMemoryManagmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated layout is not attached and gets no layout
    // params from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingMemoryManagmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent; the parent, if given, only supplies layout params, and attaching is done by the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_setting_memory_managment, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so a lookup failure leaves the inflated view already added
    // to the parent.
    return bind(root);
  }

  /**
   * rootView must be the root of this layout and a ConstraintLayout, because the constructor call
   * below casts it; ids are searched among its descendants.
   */
  @NonNull
  public static FragmentSettingMemoryManagmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labelled block past the return and lands on the
    // exception code, with id still holding the id that was not found.
    missingId: {
      // id is reassigned before every lookup so the failure path reports exactly the missing one;
      // lookups run in alphabetical order of id name, so if savePath and toolbar were both absent,
      // only savePath would be reported.
      id = R.id.aaaaaa;
      ConstraintLayout aaaaaa = ViewBindings.findChildViewById(rootView, id);
      if (aaaaaa == null) {
        break missingId;
      }

      id = R.id.imageView18;
      ImageView imageView18 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18 == null) {
        break missingId;
      }

      id = R.id.learnedWordsPercent;
      TextView learnedWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (learnedWordsPercent == null) {
        break missingId;
      }

      id = R.id.learningWordsPercent;
      TextView learningWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (learningWordsPercent == null) {
        break missingId;
      }

      id = R.id.line3;
      View line3 = ViewBindings.findChildViewById(rootView, id);
      if (line3 == null) {
        break missingId;
      }

      id = R.id.line4;
      View line4 = ViewBindings.findChildViewById(rootView, id);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.newWordsPercent;
      TextView newWordsPercent = ViewBindings.findChildViewById(rootView, id);
      if (newWordsPercent == null) {
        break missingId;
      }

      id = R.id.removeZappMemory;
      ConstraintLayout removeZappMemory = ViewBindings.findChildViewById(rootView, id);
      if (removeZappMemory == null) {
        break missingId;
      }

      id = R.id.savePath;
      ConstraintLayout savePath = ViewBindings.findChildViewById(rootView, id);
      if (savePath == null) {
        break missingId;
      }

      id = R.id.textView41;
      TextView textView41 = ViewBindings.findChildViewById(rootView, id);
      if (textView41 == null) {
        break missingId;
      }

      id = R.id.textView43;
      TextView textView43 = ViewBindings.findChildViewById(rootView, id);
      if (textView43 == null) {
        break missingId;
      }

      id = R.id.textView63;
      TextView textView63 = ViewBindings.findChildViewById(rootView, id);
      if (textView63 == null) {
        break missingId;
      }

      id = R.id.textView633;
      TextView textView633 = ViewBindings.findChildViewById(rootView, id);
      if (textView633 == null) {
        break missingId;
      }

      id = R.id.textView67;
      TextView textView67 = ViewBindings.findChildViewById(rootView, id);
      if (textView67 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The nested binding is created as soon as the toolbar view is found, before the remaining
      // lookups, and is discarded if a later id is missing.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.view12;
      View view12 = ViewBindings.findChildViewById(rootView, id);
      if (view12 == null) {
        break missingId;
      }

      id = R.id.view123;
      View view123 = ViewBindings.findChildViewById(rootView, id);
      if (view123 == null) {
        break missingId;
      }

      id = R.id.view1234;
      View view1234 = ViewBindings.findChildViewById(rootView, id);
      if (view1234 == null) {
        break missingId;
      }

      id = R.id.wordIndexes;
      ConstraintLayout wordIndexes = ViewBindings.findChildViewById(rootView, id);
      if (wordIndexes == null) {
        break missingId;
      }

      id = R.id.wordsIndexProgress;
      ZappLinearProgressBar wordsIndexProgress = ViewBindings.findChildViewById(rootView, id);
      if (wordsIndexProgress == null) {
        break missingId;
      }

      return new FragmentSettingMemoryManagmentBinding((ConstraintLayout) rootView, aaaaaa,
          imageView18, learnedWordsPercent, learningWordsPercent, line3, line4, newWordsPercent,
          removeZappMemory, savePath, textView41, textView43, textView63, textView633, textView67,
          binding_toolbar, view12, view123, view1234, wordIndexes, wordsIndexProgress);
    }
    // getResourceName gives a name of the form package:id/entry, so a missing savePath yields a
    // message ending in id/savePath.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces here at bind time as a NullPointerException, instead of as a null
    // field at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
