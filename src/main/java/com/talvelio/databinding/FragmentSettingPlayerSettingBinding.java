/*
 * Binds the views of the fragment_setting_player_setting layout to typed final fields, so callers
 * reach them without repeated lookups. Either inflate overload builds the view tree and hands its
 * root to bind. bind looks up every required child id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. On success the private constructor
 * stores each view, and the nested toolbar binding, once, and getRoot returns the ConstraintLayout
 * at the top of the tree. Instances hold no other state, so each binding belongs to exactly one
 * inflated or bound tree.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

public final class FragmentSettingPlayerSettingBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which the ViewBinding interface requires. bind
   * casts the passed view to ConstraintLayout, so a root of any other type fails there with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field below is assigned exactly once in the constructor from a lookup that
   * bind has already checked for null. Callers can therefore use them without null checks for the
   * lifetime of this binding.
   */
  @NonNull
  public final SwitchCompat autoPlay;

  @NonNull
  public final SwitchCompat autoScroll;

  @NonNull
  public final ConstraintLayout defaultPlaySpeedItem;

  @NonNull
  public final ConstraintLayout defaultPlayTranslate;

  @NonNull
  public final ConstraintLayout englishFontSizeItem;

  @NonNull
  public final TextView englishFontText;

  @NonNull
  public final ConstraintLayout farsiFontSizeItem;

  @NonNull
  public final TextView farsiFontText;

  @NonNull
  public final ConstraintLayout ignoreFormatItem;

  @NonNull
  public final TextView ignoreFormatText;

  @NonNull
  public final ImageView imageView18778;

  @NonNull
  public final ImageView imageView188;

  @NonNull
  public final ImageView imageView1888;

  @NonNull
  public final ImageView imageView18888;

  @NonNull
  public final ImageView imageView188881;

  @NonNull
  public final ImageView imageView1888888;

  @NonNull
  public final ImageView imageView18888888;

  @NonNull
  public final ImageView imageView188888882;

  @NonNull
  public final ConstraintLayout lineSpaceItem;

  @NonNull
  public final TextView lineSpaceText;

  @NonNull
  public final ConstraintLayout memoryItem;

  @NonNull
  public final TextView memoryText;

  @NonNull
  public final ConstraintLayout playPriorityItem;

  @NonNull
  public final TextView playerPriorityText;

  @NonNull
  public final TextView playerSpeedText;

  @NonNull
  public final TextView playerTranslateText;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView4333;

  @NonNull
  public final TextView textView5;

  /**
   * Unlike the other fields this is a nested binding rather than a view. bind finds the toolbar
   * view and passes it to CustomToolbarBinding.bind, and callers reach the toolbar's children
   * through this object.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final TextView txt111111111;

  /**
   * Private so that instances come only from bind, which has already checked every argument
   * against the view tree. The arguments follow the same order as the fields.
   */
  private FragmentSettingPlayerSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchCompat autoPlay, @NonNull SwitchCompat autoScroll,
      @NonNull ConstraintLayout defaultPlaySpeedItem,
      @NonNull ConstraintLayout defaultPlayTranslate,
      @NonNull ConstraintLayout englishFontSizeItem, @NonNull TextView englishFontText,
      @NonNull ConstraintLayout farsiFontSizeItem, @NonNull TextView farsiFontText,
      @NonNull ConstraintLayout ignoreFormatItem, @NonNull TextView ignoreFormatText,
      @NonNull ImageView imageView18778, @NonNull ImageView imageView188,
      @NonNull ImageView imageView1888, @NonNull ImageView imageView18888,
      @NonNull ImageView imageView188881, @NonNull ImageView imageView1888888,
      @NonNull ImageView imageView18888888, @NonNull ImageView imageView188888882,
      @NonNull ConstraintLayout lineSpaceItem, @NonNull TextView lineSpaceText,
      @NonNull ConstraintLayout memoryItem, @NonNull TextView memoryText,
      @NonNull ConstraintLayout playPriorityItem, @NonNull TextView playerPriorityText,
      @NonNull TextView playerSpeedText, @NonNull TextView playerTranslateText,
      @NonNull TextView textView17, @NonNull TextView textView4333, @NonNull TextView textView5,
      @NonNull CustomToolbarBinding toolbar, @NonNull TextView txt111111111) {
    this.rootView = rootView;
    this.autoPlay = autoPlay;
    this.autoScroll = autoScroll;
    this.defaultPlaySpeedItem = defaultPlaySpeedItem;
    this.defaultPlayTranslate = defaultPlayTranslate;
    this.englishFontSizeItem = englishFontSizeItem;
    this.englishFontText = englishFontText;
    this.farsiFontSizeItem = farsiFontSizeItem;
    this.farsiFontText = farsiFontText;
    this.ignoreFormatItem = ignoreFormatItem;
    this.ignoreFormatText = ignoreFormatText;
    this.imageView18778 = imageView18778;
    this.imageView188 = imageView188;
    this.imageView1888 = imageView1888;
    this.imageView18888 = imageView18888;
    this.imageView188881 = imageView188881;
    this.imageView1888888 = imageView1888888;
    this.imageView18888888 = imageView18888888;
    this.imageView188888882 = imageView188888882;
    this.lineSpaceItem = lineSpaceItem;
    this.lineSpaceText = lineSpaceText;
    this.memoryItem = memoryItem;
    this.memoryText = memoryText;
    this.playPriorityItem = playPriorityItem;
    this.playerPriorityText = playerPriorityText;
    this.playerSpeedText = playerSpeedText;
    this.playerTranslateText = playerTranslateText;
    this.textView17 = textView17;
    this.textView4333 = textView4333;
    this.textView5 = textView5;
    this.toolbar = toolbar;
    this.txt111111111 = txt111111111;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance on every call; this is the view to hand to a fragment or add to a
    // container.
    return rootView;
  }

  @NonNull
  public static FragmentSettingPlayerSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout parameters from a container and stays
    // unattached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingPlayerSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when a parent is given. The parent only supplies the
    // root's layout parameters, and attaching is done by hand below so that bind always receives
    // the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_setting_player_setting, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this call throws NullPointerException, so
      // callers that attach must pass a container.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Resolves every required view below rootView and fails fast on the first one that is absent, so
   * a binding never holds a partly filled set of fields. ViewBindings.findChildViewById searches
   * the children of rootView, so an id carried by rootView itself is not matched.
   */
  @NonNull
  public static FragmentSettingPlayerSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    // Each step writes the id it is about to look up before the lookup, so a break leaves id
    // naming that exact view. For example, if auto_play is found but auto_scroll is not, the block
    // exits at the second check with id equal to R.id.auto_scroll.
    missingId: {
      id = R.id.auto_play;
      // The generic result takes the declared type of the local variable. A view that has this id
      // but belongs to another class therefore fails here with ClassCastException, not with the
      // missing-view error below.
      SwitchCompat autoPlay = ViewBindings.findChildViewById(rootView, id);
      if (autoPlay == null) {
        break missingId;
      }

      id = R.id.auto_scroll;
      SwitchCompat autoScroll = ViewBindings.findChildViewById(rootView, id);
      if (autoScroll == null) {
        break missingId;
      }

      id = R.id.defaultPlaySpeedItem;
      ConstraintLayout defaultPlaySpeedItem = ViewBindings.findChildViewById(rootView, id);
      if (defaultPlaySpeedItem == null) {
        break missingId;
      }

      id = R.id.defaultPlayTranslate;
      ConstraintLayout defaultPlayTranslate = ViewBindings.findChildViewById(rootView, id);
      if (defaultPlayTranslate == null) {
        break missingId;
      }

      id = R.id.englishFontSizeItem;
      ConstraintLayout englishFontSizeItem = ViewBindings.findChildViewById(rootView, id);
      if (englishFontSizeItem == null) {
        break missingId;
      }

      id = R.id.englishFontText;
      TextView englishFontText = ViewBindings.findChildViewById(rootView, id);
      if (englishFontText == null) {
        break missingId;
      }

      id = R.id.farsiFontSizeItem;
      ConstraintLayout farsiFontSizeItem = ViewBindings.findChildViewById(rootView, id);
      if (farsiFontSizeItem == null) {
        break missingId;
      }

      id = R.id.farsiFontText;
      TextView farsiFontText = ViewBindings.findChildViewById(rootView, id);
      if (farsiFontText == null) {
        break missingId;
      }

      id = R.id.ignoreFormatItem;
      ConstraintLayout ignoreFormatItem = ViewBindings.findChildViewById(rootView, id);
      if (ignoreFormatItem == null) {
        break missingId;
      }

      id = R.id.ignoreFormatText;
      TextView ignoreFormatText = ViewBindings.findChildViewById(rootView, id);
      if (ignoreFormatText == null) {
        break missingId;
      }

      id = R.id.imageView18778;
      ImageView imageView18778 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18778 == null) {
        break missingId;
      }

      id = R.id.imageView188;
      ImageView imageView188 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188 == null) {
        break missingId;
      }

      id = R.id.imageView1888;
      ImageView imageView1888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1888 == null) {
        break missingId;
      }

      id = R.id.imageView18888;
      ImageView imageView18888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18888 == null) {
        break missingId;
      }

      id = R.id.imageView188881;
      ImageView imageView188881 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188881 == null) {
        break missingId;
      }

      id = R.id.imageView1888888;
      ImageView imageView1888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1888888 == null) {
        break missingId;
      }

      id = R.id.imageView18888888;
      ImageView imageView18888888 = ViewBindings.findChildViewById(rootView, id);
      if (imageView18888888 == null) {
        break missingId;
      }

      id = R.id.imageView188888882;
      ImageView imageView188888882 = ViewBindings.findChildViewById(rootView, id);
      if (imageView188888882 == null) {
        break missingId;
      }

      id = R.id.lineSpaceItem;
      ConstraintLayout lineSpaceItem = ViewBindings.findChildViewById(rootView, id);
      if (lineSpaceItem == null) {
        break missingId;
      }

      id = R.id.lineSpaceText;
      TextView lineSpaceText = ViewBindings.findChildViewById(rootView, id);
      if (lineSpaceText == null) {
        break missingId;
      }

      id = R.id.memoryItem;
      ConstraintLayout memoryItem = ViewBindings.findChildViewById(rootView, id);
      if (memoryItem == null) {
        break missingId;
      }

      id = R.id.memoryText;
      TextView memoryText = ViewBindings.findChildViewById(rootView, id);
      if (memoryText == null) {
        break missingId;
      }

      id = R.id.playPriorityItem;
      ConstraintLayout playPriorityItem = ViewBindings.findChildViewById(rootView, id);
      if (playPriorityItem == null) {
        break missingId;
      }

      id = R.id.playerPriorityText;
      TextView playerPriorityText = ViewBindings.findChildViewById(rootView, id);
      if (playerPriorityText == null) {
        break missingId;
      }

      id = R.id.playerSpeedText;
      TextView playerSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (playerSpeedText == null) {
        break missingId;
      }

      id = R.id.playerTranslateText;
      TextView playerTranslateText = ViewBindings.findChildViewById(rootView, id);
      if (playerTranslateText == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView4333;
      TextView textView4333 = ViewBindings.findChildViewById(rootView, id);
      if (textView4333 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Looked up as a plain View because only the toolbar's own binding, built next, needs the
      // specific type.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar's children are resolved by CustomToolbarBinding.bind, not by this block, so
      // anything that call throws propagates as is rather than through the missing-id path. It
      // runs before txt111111111 is looked up.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      id = R.id.txt111111111;
      TextView txt111111111 = ViewBindings.findChildViewById(rootView, id);
      if (txt111111111 == null) {
        break missingId;
      }

      // Reached only when all 31 lookups succeeded. The cast of rootView is the last check before
      // the fields are stored.
      return new FragmentSettingPlayerSettingBinding((ConstraintLayout) rootView, autoPlay,
          autoScroll, defaultPlaySpeedItem, defaultPlayTranslate, englishFontSizeItem,
          englishFontText, farsiFontSizeItem, farsiFontText, ignoreFormatItem, ignoreFormatText,
          imageView18778, imageView188, imageView1888, imageView18888, imageView188881,
          imageView1888888, imageView18888888, imageView188888882, lineSpaceItem, lineSpaceText,
          memoryItem, memoryText, playPriorityItem, playerPriorityText, playerSpeedText,
          playerTranslateText, textView17, textView4333, textView5, binding_toolbar, txt111111111);
    }
    // Only reached through a break, so id always holds an id that was actually searched for.
    // getResourceName turns it into the package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, so a layout edit that drops or renames one of
    // these ids shows up here the first time the layout is bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
