/*
 * Binds the fragment_setting_edit_goal layout: a scrolling form made of five option rows, each a
 * ConstraintLayout with a title and description TextView, plus an EditText in the "other" row and
 * a toolbar. The two inflate overloads inflate the layout without attaching it and then hand the
 * root to bind. bind resolves 23 child views one by one and turns the toolbar view into a
 * CustomToolbarBinding. The first lookup that returns null stops the sequence and raises a
 * NullPointerException that names the missing id. An instance therefore exists only when every
 * field refers to a real view.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentSettingEditGoalBinding implements ViewBinding {
  /**
   * Kept separate from container below; container is a child found by id, not the root itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A child layout with the id container, distinct from rootView, which is the inflated root.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView hardDesc;

  @NonNull
  public final TextView hardTitle;

  /**
   * The field name comes from the id hardWorkItem, while its title and description come from
   * hard_title and hard_desc. The row names do not all match.
   */
  @NonNull
  public final ConstraintLayout hardWorkItem;

  @NonNull
  public final ImageView imageView4;

  /**
   * Referenced only as a layout here. Which rows count as selected is decided by the code that
   * uses this binding.
   */
  @NonNull
  public final ConstraintLayout multiSelector;

  /**
   * Typed as NestedScrollView, so bind needs the view with id nestedView to be of that class or a
   * subclass.
   */
  @NonNull
  public final NestedScrollView nestedView;

  @NonNull
  public final TextView normalDesc;

  @NonNull
  public final ConstraintLayout normalItem;

  @NonNull
  public final TextView normalTitle;

  @NonNull
  public final TextView otherDesc;

  @NonNull
  public final ConstraintLayout otherItem;

  @NonNull
  public final TextView otherTitle;

  /**
   * Exposed as an EditText; reading or validating what is typed into it is left to the fragment
   * that owns the binding.
   */
  @NonNull
  public final EditText otherValueEditText;

  @NonNull
  public final TextView seriousDesc;

  @NonNull
  public final ConstraintLayout seriousItem;

  @NonNull
  public final TextView seriousTitle;

  @NonNull
  public final TextView slowDesc;

  @NonNull
  public final ConstraintLayout slowItem;

  @NonNull
  public final TextView slowTitle;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView62;

  /**
   * Holds the included toolbar as a CustomToolbarBinding, built in bind from the view whose id is
   * toolbar.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  private FragmentSettingEditGoalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView hardDesc, @NonNull TextView hardTitle,
      @NonNull ConstraintLayout hardWorkItem, @NonNull ImageView imageView4,
      @NonNull ConstraintLayout multiSelector, @NonNull NestedScrollView nestedView,
      @NonNull TextView normalDesc, @NonNull ConstraintLayout normalItem,
      @NonNull TextView normalTitle, @NonNull TextView otherDesc,
      @NonNull ConstraintLayout otherItem, @NonNull TextView otherTitle,
      @NonNull EditText otherValueEditText, @NonNull TextView seriousDesc,
      @NonNull ConstraintLayout seriousItem, @NonNull TextView seriousTitle,
      @NonNull TextView slowDesc, @NonNull ConstraintLayout slowItem, @NonNull TextView slowTitle,
      @NonNull TextView textView17, @NonNull TextView textView62,
      @NonNull CustomToolbarBinding toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.hardDesc = hardDesc;
    this.hardTitle = hardTitle;
    this.hardWorkItem = hardWorkItem;
    this.imageView4 = imageView4;
    this.multiSelector = multiSelector;
    this.nestedView = nestedView;
    this.normalDesc = normalDesc;
    this.normalItem = normalItem;
    this.normalTitle = normalTitle;
    this.otherDesc = otherDesc;
    this.otherItem = otherItem;
    this.otherTitle = otherTitle;
    this.otherValueEditText = otherValueEditText;
    this.seriousDesc = seriousDesc;
    this.seriousItem = seriousItem;
    this.seriousTitle = seriousTitle;
    this.slowDesc = slowDesc;
    this.slowItem = slowItem;
    this.slowTitle = slowTitle;
    this.textView17 = textView17;
    this.textView62 = textView62;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingEditGoalBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the returned root has no parent and gets no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingEditGoalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always passed as false here so that adding the view stays under the explicit
    // check below. A null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_setting_edit_goal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingEditGoalBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    // The labelled block works like a goto. Every null check breaks out to the shared throw after
    // the block, and only a full run reaches the return.
    missingId: {
      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Snake-case resource ids such as hard_desc map to camel-case fields such as hardDesc.
      // Renaming an id in the layout changes the R.id constant this line refers to.
      id = R.id.hard_desc;
      TextView hardDesc = ViewBindings.findChildViewById(rootView, id);
      if (hardDesc == null) {
        break missingId;
      }

      id = R.id.hard_title;
      TextView hardTitle = ViewBindings.findChildViewById(rootView, id);
      if (hardTitle == null) {
        break missingId;
      }

      id = R.id.hardWorkItem;
      ConstraintLayout hardWorkItem = ViewBindings.findChildViewById(rootView, id);
      if (hardWorkItem == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.multiSelector;
      ConstraintLayout multiSelector = ViewBindings.findChildViewById(rootView, id);
      if (multiSelector == null) {
        break missingId;
      }

      id = R.id.nestedView;
      NestedScrollView nestedView = ViewBindings.findChildViewById(rootView, id);
      if (nestedView == null) {
        break missingId;
      }

      id = R.id.normal_desc;
      TextView normalDesc = ViewBindings.findChildViewById(rootView, id);
      if (normalDesc == null) {
        break missingId;
      }

      id = R.id.normalItem;
      ConstraintLayout normalItem = ViewBindings.findChildViewById(rootView, id);
      if (normalItem == null) {
        break missingId;
      }

      id = R.id.normal_title;
      TextView normalTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalTitle == null) {
        break missingId;
      }

      id = R.id.otherDesc;
      TextView otherDesc = ViewBindings.findChildViewById(rootView, id);
      if (otherDesc == null) {
        break missingId;
      }

      id = R.id.otherItem;
      ConstraintLayout otherItem = ViewBindings.findChildViewById(rootView, id);
      if (otherItem == null) {
        break missingId;
      }

      id = R.id.otherTitle;
      TextView otherTitle = ViewBindings.findChildViewById(rootView, id);
      if (otherTitle == null) {
        break missingId;
      }

      // findChildViewById gives back the view typed as the local variable, so a view with this id
      // that is not an EditText would fail there rather than at the null check.
      id = R.id.otherValueEditText;
      EditText otherValueEditText = ViewBindings.findChildViewById(rootView, id);
      if (otherValueEditText == null) {
        break missingId;
      }

      id = R.id.serious_desc;
      TextView seriousDesc = ViewBindings.findChildViewById(rootView, id);
      if (seriousDesc == null) {
        break missingId;
      }

      id = R.id.seriousItem;
      ConstraintLayout seriousItem = ViewBindings.findChildViewById(rootView, id);
      if (seriousItem == null) {
        break missingId;
      }

      id = R.id.serious_title;
      TextView seriousTitle = ViewBindings.findChildViewById(rootView, id);
      if (seriousTitle == null) {
        break missingId;
      }

      id = R.id.slow_desc;
      TextView slowDesc = ViewBindings.findChildViewById(rootView, id);
      if (slowDesc == null) {
        break missingId;
      }

      id = R.id.slowItem;
      ConstraintLayout slowItem = ViewBindings.findChildViewById(rootView, id);
      if (slowItem == null) {
        break missingId;
      }

      id = R.id.slow_title;
      TextView slowTitle = ViewBindings.findChildViewById(rootView, id);
      if (slowTitle == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView62;
      TextView textView62 = ViewBindings.findChildViewById(rootView, id);
      if (textView62 == null) {
        break missingId;
      }

      // The toolbar is looked up as a plain View because it is wrapped afterwards. Its own
      // missing-view checks belong to CustomToolbarBinding.bind.
      id = R.id.toolbar;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      // The argument order must match the constructor's parameter order. Many arguments are
      // TextView or ConstraintLayout, so swapping two of the same type compiles but binds the
      // wrong views.
      return new FragmentSettingEditGoalBinding((ConstraintLayout) rootView, container, hardDesc,
          hardTitle, hardWorkItem, imageView4, multiSelector, nestedView, normalDesc, normalItem,
          normalTitle, otherDesc, otherItem, otherTitle, otherValueEditText, seriousDesc,
          seriousItem, seriousTitle, slowDesc, slowItem, slowTitle, textView17, textView62,
          binding_toolbar);
    }
    // id still holds the constant of the lookup that broke out. Example: if normal_title is
    // missing, the message ends with the resource name of R.id.normal_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
