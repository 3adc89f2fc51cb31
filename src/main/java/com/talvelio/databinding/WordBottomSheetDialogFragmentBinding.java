/*
 * Binds the word_bottom_sheet_dialog_fragment layout, whose root is a ConstraintLayout. inflate
 * creates the view tree, optionally adds it to a parent, and passes the root to bind. bind looks
 * up ten required views by ID, wraps the definitionLayout view in its own DefinitionLayoutBinding,
 * and builds a holder whose fields never change. The first ID that finds no view aborts with that
 * ID's resource name. The root is stored twice, as rootView and as bottomSheetCardView.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvelio.R;

public final class WordBottomSheetDialogFragmentBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout so getRoot can return it without a cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView. bind takes it from the root itself, not from an ID lookup.
   */
  @NonNull
  public final ConstraintLayout bottomSheetCardView;

  @NonNull
  public final ConstraintLayout buttonBox;

  @NonNull
  public final ConstraintLayout buttonBoxHalf;

  @NonNull
  public final AppCompatImageView closeIcon;

  /**
   * Nested binding for the definitionLayout view, so that view's children are reached through this
   * object rather than through fields here.
   */
  @NonNull
  public final DefinitionLayoutBinding definitionLayout;

  @NonNull
  public final ConstraintLayout dragHandler;

  /**
   * Declared as a plain View, so bind requires only that a view with this ID exists, whatever its
   * class.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final AppCompatImageView pronunciationIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AppCompatTextView wordText;

  private WordBottomSheetDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetCardView, @NonNull ConstraintLayout buttonBox,
      @NonNull ConstraintLayout buttonBoxHalf, @NonNull AppCompatImageView closeIcon,
      @NonNull DefinitionLayoutBinding definitionLayout, @NonNull ConstraintLayout dragHandler,
      @NonNull View line1, @NonNull AppCompatImageView pronunciationIcon,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull AppCompatTextView wordText) {
    this.rootView = rootView;
    this.bottomSheetCardView = bottomSheetCardView;
    this.buttonBox = buttonBox;
    this.buttonBoxHalf = buttonBoxHalf;
    this.closeIcon = closeIcon;
    this.definitionLayout = definitionLayout;
    this.dragHandler = dragHandler;
    this.line1 = line1;
    this.pronunciationIcon = pronunciationIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no LayoutParams from a parent.
   */
  @NonNull
  public static WordBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WordBottomSheetDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false, so the inflater returns the layout's own root instead of parent.
    // Attaching is done by hand below, which keeps root as the view handed to bind.
    View root = inflater.inflate(R.layout.word_bottom_sheet_dialog_fragment, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WordBottomSheetDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No lookup or null check here: the root itself serves as the card view, so a root that is
      // not a ConstraintLayout fails at this cast with ClassCastException.
      ConstraintLayout bottomSheetCardView = (ConstraintLayout) rootView;

      id = R.id.buttonBox;
      ConstraintLayout buttonBox = ViewBindings.findChildViewById(rootView, id);
      if (buttonBox == null) {
        break missingId;
      }

      id = R.id.buttonBoxHalf;
      ConstraintLayout buttonBoxHalf = ViewBindings.findChildViewById(rootView, id);
      if (buttonBoxHalf == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.definitionLayout;
      View definitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (definitionLayout == null) {
        break missingId;
      }
      // Only the ID of the included view is checked above. Its own children are looked up by
      // DefinitionLayoutBinding.bind.
      DefinitionLayoutBinding binding_definitionLayout = DefinitionLayoutBinding.bind(definitionLayout);

      id = R.id.dragHandler;
      ConstraintLayout dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.pronunciationIcon;
      AppCompatImageView pronunciationIcon = ViewBindings.findChildViewById(rootView, id);
      if (pronunciationIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.wordText;
      AppCompatTextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      return new WordBottomSheetDialogFragmentBinding((ConstraintLayout) rootView, bottomSheetCardView,
          buttonBox, buttonBoxHalf, closeIcon, binding_definitionLayout, dragHandler, line1,
          pronunciationIcon, tabLayout, viewPager, wordText);
    }
    // Reached only through a break, when id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
