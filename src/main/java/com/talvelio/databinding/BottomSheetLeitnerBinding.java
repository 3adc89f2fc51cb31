/*
 * Gives typed access to the views of the bottom_sheet_leitner layout. inflate builds the tree from
 * the layout resource and passes its root to bind. bind checks each required view beneath the root
 * in turn and builds nested bindings for the three included layouts. Only when every lookup
 * succeeds does bind call the private constructor, so each instance holds non-null references for
 * all fields, including two separate bindings of the same spoiled-buttons layout.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.talvelio.R;
import com.talvelio.tools.widget.Zapp3DButton;

public final class BottomSheetLeitnerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the same ConstraintLayout as rootView; bind takes the root itself for this field instead
   * of looking it up.
   */
  @NonNull
  public final ConstraintLayout bottomSheetCardView;

  @NonNull
  public final AppCompatImageView closeIcon;

  @NonNull
  public final DefinitionLayoutBinding definitionLayout;

  @NonNull
  public final ConstraintLayout dragHandler;

  /**
   * This field and knewBoxSpoiledHalf share the LayoutKnewButtonsSpoiledBinding type, but each is
   * bound from a different included view, so they are independent objects.
   */
  @NonNull
  public final LayoutKnewButtonsSpoiledBinding knewBoxSpoiledExpand;

  /**
   * A LinearLayout looked up under its own id, separate from the included knewBoxSpoiledExpand
   * view and its nested binding.
   */
  @NonNull
  public final LinearLayout knewBoxSpoiledExpandLayout;

  @NonNull
  public final LayoutKnewButtonsSpoiledBinding knewBoxSpoiledHalf;

  @NonNull
  public final LinearLayout knewBoxSpoiledHalfLayout;

  @NonNull
  public final Zapp3DButton knowButton;

  @NonNull
  public final NestedScrollView nestedScrollView;

  @NonNull
  public final AppCompatImageView optionIcon;

  @NonNull
  public final AppCompatImageView pronunciationIcon;

  @NonNull
  public final RecyclerView sampleRecyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final AppCompatTextView wordText;

  private BottomSheetLeitnerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bottomSheetCardView, @NonNull AppCompatImageView closeIcon,
      @NonNull DefinitionLayoutBinding definitionLayout, @NonNull ConstraintLayout dragHandler,
      @NonNull LayoutKnewButtonsSpoiledBinding knewBoxSpoiledExpand,
      @NonNull LinearLayout knewBoxSpoiledExpandLayout,
      @NonNull LayoutKnewButtonsSpoiledBinding knewBoxSpoiledHalf,
      @NonNull LinearLayout knewBoxSpoiledHalfLayout, @NonNull Zapp3DButton knowButton,
      @NonNull NestedScrollView nestedScrollView, @NonNull AppCompatImageView optionIcon,
      @NonNull AppCompatImageView pronunciationIcon, @NonNull RecyclerView sampleRecyclerView,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager,
      @NonNull AppCompatTextView wordText) {
    this.rootView = rootView;
    this.bottomSheetCardView = bottomSheetCardView;
    this.closeIcon = closeIcon;
    this.definitionLayout = definitionLayout;
    this.dragHandler = dragHandler;
    this.knewBoxSpoiledExpand = knewBoxSpoiledExpand;
    this.knewBoxSpoiledExpandLayout = knewBoxSpoiledExpandLayout;
    this.knewBoxSpoiledHalf = knewBoxSpoiledHalf;
    this.knewBoxSpoiledHalfLayout = knewBoxSpoiledHalfLayout;
    this.knowButton = knowButton;
    this.nestedScrollView = nestedScrollView;
    this.optionIcon = optionIcon;
    this.pronunciationIcon = pronunciationIcon;
    this.sampleRecyclerView = sampleRecyclerView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetLeitnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetLeitnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached with parent supplying only layout params; attachToParent
    // true adds it by hand and so requires a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_leitner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetLeitnerBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      // The unchecked cast makes bind throw ClassCastException before any child lookup when the
      // root is not a ConstraintLayout.
      ConstraintLayout bottomSheetCardView = (ConstraintLayout) rootView;

      id = R.id.closeIcon;
      AppCompatImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      // The included layout is found as a plain View and null-checked before its binding is built,
      // so the nested bind never receives null.
      id = R.id.definitionLayout;
      View definitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (definitionLayout == null) {
        break missingId;
      }
      DefinitionLayoutBinding binding_definitionLayout = DefinitionLayoutBinding.bind(definitionLayout);

      id = R.id.dragHandler;
      ConstraintLayout dragHandler = ViewBindings.findChildViewById(rootView, id);
      if (dragHandler == null) {
        break missingId;
      }

      // If knewBoxSpoiledExpand is present but knewBoxSpoiledHalf is missing, id holds
      // R.id.knewBoxSpoiledHalf at the break and the error names it. The expand binding already
      // built is then discarded with the rest.
      id = R.id.knewBoxSpoiledExpand;
      View knewBoxSpoiledExpand = ViewBindings.findChildViewById(rootView, id);
      if (knewBoxSpoiledExpand == null) {
        break missingId;
      }
      LayoutKnewButtonsSpoiledBinding binding_knewBoxSpoiledExpand = LayoutKnewButtonsSpoiledBinding.bind(knewBoxSpoiledExpand);

      id = R.id.knewBoxSpoiledExpandLayout;
      LinearLayout knewBoxSpoiledExpandLayout = ViewBindings.findChildViewById(rootView, id);
      if (knewBoxSpoiledExpandLayout == null) {
        break missingId;
      }

      id = R.id.knewBoxSpoiledHalf;
      View knewBoxSpoiledHalf = ViewBindings.findChildViewById(rootView, id);
      if (knewBoxSpoiledHalf == null) {
        break missingId;
      }
      LayoutKnewButtonsSpoiledBinding binding_knewBoxSpoiledHalf = LayoutKnewButtonsSpoiledBinding.bind(knewBoxSpoiledHalf);

      id = R.id.knewBoxSpoiledHalfLayout;
      LinearLayout knewBoxSpoiledHalfLayout = ViewBindings.findChildViewById(rootView, id);
      if (knewBoxSpoiledHalfLayout == null) {
        break missingId;
      }

      id = R.id.knowButton;
      // findChildViewById is generic, so the cast to Zapp3DButton happens at this assignment; a
      // view with this id of another type throws ClassCastException rather than giving null.
      Zapp3DButton knowButton = ViewBindings.findChildViewById(rootView, id);
      if (knowButton == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.optionIcon;
      AppCompatImageView optionIcon = ViewBindings.findChildViewById(rootView, id);
      if (optionIcon == null) {
        break missingId;
      }

      id = R.id.pronunciationIcon;
      AppCompatImageView pronunciationIcon = ViewBindings.findChildViewById(rootView, id);
      if (pronunciationIcon == null) {
        break missingId;
      }

      id = R.id.sampleRecyclerView;
      RecyclerView sampleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (sampleRecyclerView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // TabLayout and ViewPager2 are only found and stored here; nothing in bind links them, so
      // any pairing is left to the caller.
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

      // Reached only when every lookup above succeeded, so no constructor argument is null;
      // rootView and bottomSheetCardView receive the same root object.
      return new BottomSheetLeitnerBinding((ConstraintLayout) rootView, bottomSheetCardView,
          closeIcon, binding_definitionLayout, dragHandler, binding_knewBoxSpoiledExpand,
          knewBoxSpoiledExpandLayout, binding_knewBoxSpoiledHalf, knewBoxSpoiledHalfLayout,
          knowButton, nestedScrollView, optionIcon, pronunciationIcon, sampleRecyclerView, tabLayout,
          viewPager, wordText);
    }
    // Runs only after a break; getResourceName turns the id left by the failing step into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
