/*
 * Gives typed access to a definition screen's icon, title, two radio buttons, a tab strip, a
 * ViewPager2 and a no-internet panel. inflate builds the tree from R.layout.definition_layout and
 * always finishes in bind, which resolves the seven ids in declaration order. The first id not
 * found ends the search and is reported in the thrown NullPointerException, so no binding is ever
 * built with a missing view.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.talvelio.R;

/**
 * View binding of R.layout.definition_layout: its root and the views with an id.
 */
public final class DefinitionLayoutBinding implements ViewBinding {
  /**
   * Fully qualified type names are used throughout instead of imports; this ConstraintLayout is
   * the same class as the one for noInternetLayout.
   */
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final android.widget.ImageView imgIcon;

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.RadioButton englishDefinitionButton;

  @NonNull
  public final android.widget.RadioButton persianDefinitionButton;

  /**
   * Like every field here, it is final and set once by the private constructor, so the binding
   * cannot be repointed at other views.
   */
  @NonNull
  public final com.google.android.material.tabs.TabLayout definitionTabLayout;

  @NonNull
  public final androidx.viewpager2.widget.ViewPager2 definitionViewPager;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout noInternetLayout;

  /**
   * Private, so the only way to build an instance is bind, after each argument has been found
   * non-null.
   */
  private DefinitionLayoutBinding(@NonNull androidx.constraintlayout.widget.ConstraintLayout rootView, @NonNull android.widget.ImageView imgIcon, @NonNull android.widget.TextView title, @NonNull android.widget.RadioButton englishDefinitionButton, @NonNull android.widget.RadioButton persianDefinitionButton, @NonNull com.google.android.material.tabs.TabLayout definitionTabLayout, @NonNull androidx.viewpager2.widget.ViewPager2 definitionViewPager, @NonNull androidx.constraintlayout.widget.ConstraintLayout noInternetLayout) {
    this.rootView = rootView;
    this.imgIcon = imgIcon;
    this.title = title;
    this.englishDefinitionButton = englishDefinitionButton;
    this.persianDefinitionButton = persianDefinitionButton;
    this.definitionTabLayout = definitionTabLayout;
    this.definitionViewPager = definitionViewPager;
    this.noInternetLayout = noInternetLayout;
  }

  @Override
  @NonNull
  public androidx.constraintlayout.widget.ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DefinitionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DefinitionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so the root takes layout parameters from parent;
    // addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.definition_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DefinitionLayoutBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, which is the id reported if the block is left by
    // break.
    int id;
    missingId: {
      id = R.id.imgIcon;
      android.widget.ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.title;
      android.widget.TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.englishDefinitionButton;
      android.widget.RadioButton englishDefinitionButton = ViewBindings.findChildViewById(rootView, id);
      if (englishDefinitionButton == null) {
        break missingId;
      }

      id = R.id.persianDefinitionButton;
      android.widget.RadioButton persianDefinitionButton = ViewBindings.findChildViewById(rootView, id);
      if (persianDefinitionButton == null) {
        break missingId;
      }

      id = R.id.definitionTabLayout;
      com.google.android.material.tabs.TabLayout definitionTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (definitionTabLayout == null) {
        break missingId;
      }

      id = R.id.definitionViewPager;
      androidx.viewpager2.widget.ViewPager2 definitionViewPager = ViewBindings.findChildViewById(rootView, id);
      if (definitionViewPager == null) {
        break missingId;
      }

      // noInternetLayout is looked up last, so a tree missing both it and imgIcon reports imgIcon.
      id = R.id.noInternetLayout;
      androidx.constraintlayout.widget.ConstraintLayout noInternetLayout = ViewBindings.findChildViewById(rootView, id);
      if (noInternetLayout == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException when the layout's root is not a
      // ConstraintLayout, even if all seven views were found.
      return new DefinitionLayoutBinding((androidx.constraintlayout.widget.ConstraintLayout) rootView, imgIcon, title, englishDefinitionButton, persianDefinitionButton, definitionTabLayout, definitionViewPager, noInternetLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message reads "Missing required view with ID: " followed by a resource name, such as one
    // ending in id/definitionViewPager.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
