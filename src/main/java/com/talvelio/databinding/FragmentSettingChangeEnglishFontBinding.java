/*
 * Binds the views of the fragment_setting_change_english_font layout to typed final fields, so
 * callers reach them without their own lookups. Both inflate overloads end in bind. bind looks up
 * each required id under the root in a fixed order and passes the results to the private
 * constructor. The toolbar is found as a plain View and wrapped in a nested CustomToolbarBinding.
 * An instance is built only when every lookup succeeds, so no field of a built binding is null. A
 * missing id ends in a NullPointerException that names it, and a root that is not a
 * ConstraintLayout fails the cast in bind.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talvelio.R;

/**
 * Every field is final and is set once by the constructor, so a binding always refers to the views
 * of the one tree it was bound to.
 */
public final class FragmentSettingChangeEnglishFontBinding implements ViewBinding {
  /**
   * Root of the inflated tree. bind casts the view it is given to this type, and every child
   * lookup searches under it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton englishDefinitionButton;

  @NonNull
  public final RadioButton firstFont;

  @NonNull
  public final SeekBar fontSeekBar;

  @NonNull
  public final ConstraintLayout leitnerLayout;

  @NonNull
  public final View line;

  @NonNull
  public final View line3;

  @NonNull
  public final View line4;

  @NonNull
  public final RadioButton persianDefinitionButton;

  @NonNull
  public final AppCompatImageView pronunciationIcon;

  @NonNull
  public final RadioButton secondFont;

  @NonNull
  public final View seekLine;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ComposeView textComposeView;

  @NonNull
  public final TextView textView17;

  @NonNull
  public final TextView textView68;

  @NonNull
  public final TextView textView69;

  @NonNull
  public final ConstraintLayout theme;

  @NonNull
  public final RadioGroup toggle;

  /**
   * Holds a nested binding rather than a raw View. bind finds the toolbar view by id and hands it
   * to CustomToolbarBinding.bind before storing the result here.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final View view16;

  @NonNull
  public final AppCompatTextView wordText;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null.
   * The parameter order must match the argument order of the call at the end of bind.
   */
  private FragmentSettingChangeEnglishFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton englishDefinitionButton, @NonNull RadioButton firstFont,
      @NonNull SeekBar fontSeekBar, @NonNull ConstraintLayout leitnerLayout, @NonNull View line,
      @NonNull View line3, @NonNull View line4, @NonNull RadioButton persianDefinitionButton,
      @NonNull AppCompatImageView pronunciationIcon, @NonNull RadioButton secondFont,
      @NonNull View seekLine, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull ComposeView textComposeView, @NonNull TextView textView17,
      @NonNull TextView textView68, @NonNull TextView textView69, @NonNull ConstraintLayout theme,
      @NonNull RadioGroup toggle, @NonNull CustomToolbarBinding toolbar, @NonNull View view16,
      @NonNull AppCompatTextView wordText) {
    this.rootView = rootView;
    this.englishDefinitionButton = englishDefinitionButton;
    this.firstFont = firstFont;
    this.fontSeekBar = fontSeekBar;
    this.leitnerLayout = leitnerLayout;
    this.line = line;
    this.line3 = line3;
    this.line4 = line4;
    this.persianDefinitionButton = persianDefinitionButton;
    this.pronunciationIcon = pronunciationIcon;
    this.secondFont = secondFont;
    this.seekLine = seekLine;
    this.text1 = text1;
    this.text2 = text2;
    this.textComposeView = textComposeView;
    this.textView17 = textView17;
    this.textView68 = textView68;
    this.textView69 = textView69;
    this.theme = theme;
    this.toggle = toggle;
    this.toolbar = toolbar;
    this.view16 = view16;
    this.wordText = wordText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root that bind cast, with the narrower ConstraintLayout type in place of the
    // View that ViewBinding declares.
    return rootView;
  }

  @NonNull
  public static FragmentSettingChangeEnglishFontBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and false, so the root gets no layout
    // params from a container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingChangeEnglishFontBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the inflater uses parent only to build layout params and does not attach the
    // root. Attaching is done by hand below, after inflation is complete.
    View root = inflater.inflate(R.layout.fragment_setting_change_english_font, parent, false);
    // If attachToParent is true while parent is null, parent.addView throws a
    // NullPointerException, so a parent is required whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, because its lookups only search the inflated
    // tree under root.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingChangeEnglishFontBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so after a break, id still names the view that
    // failed. For example, if both fontSeekBar and wordText were absent, the fixed order stops at
    // fontSeekBar and only that name is reported.
    missingId: {
      id = R.id.englishDefinitionButton;
      RadioButton englishDefinitionButton = ViewBindings.findChildViewById(rootView, id);
      if (englishDefinitionButton == null) {
        break missingId;
      }

      id = R.id.firstFont;
      RadioButton firstFont = ViewBindings.findChildViewById(rootView, id);
      if (firstFont == null) {
        break missingId;
      }

      id = R.id.fontSeekBar;
      SeekBar fontSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSeekBar == null) {
        break missingId;
      }

      id = R.id.leitnerLayout;
      ConstraintLayout leitnerLayout = ViewBindings.findChildViewById(rootView, id);
      if (leitnerLayout == null) {
        break missingId;
      }

      // The assignment inside the argument updates id before the lookup runs, which keeps the
      // error message correct just as the separate assignment lines do.
      View line = ViewBindings.findChildViewById(rootView, id = R.id.line);
      if (line == null) {
        break missingId;
      }

      View line3 = ViewBindings.findChildViewById(rootView, id = R.id.line3);
      if (line3 == null) {
        break missingId;
      }

      View line4 = ViewBindings.findChildViewById(rootView, id = R.id.line4);
      if (line4 == null) {
        break missingId;
      }

      id = R.id.persianDefinitionButton;
      RadioButton persianDefinitionButton = ViewBindings.findChildViewById(rootView, id);
      if (persianDefinitionButton == null) {
        break missingId;
      }

      id = R.id.pronunciationIcon;
      AppCompatImageView pronunciationIcon = ViewBindings.findChildViewById(rootView, id);
      if (pronunciationIcon == null) {
        break missingId;
      }

      id = R.id.secondFont;
      RadioButton secondFont = ViewBindings.findChildViewById(rootView, id);
      if (secondFont == null) {
        break missingId;
      }

      View seekLine = ViewBindings.findChildViewById(rootView, id = R.id.seekLine);
      if (seekLine == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.textComposeView;
      ComposeView textComposeView = ViewBindings.findChildViewById(rootView, id);
      if (textComposeView == null) {
        break missingId;
      }

      id = R.id.textView17;
      TextView textView17 = ViewBindings.findChildViewById(rootView, id);
      if (textView17 == null) {
        break missingId;
      }

      id = R.id.textView68;
      TextView textView68 = ViewBindings.findChildViewById(rootView, id);
      if (textView68 == null) {
        break missingId;
      }

      id = R.id.textView69;
      TextView textView69 = ViewBindings.findChildViewById(rootView, id);
      if (textView69 == null) {
        break missingId;
      }

      id = R.id.theme;
      ConstraintLayout theme = ViewBindings.findChildViewById(rootView, id);
      if (theme == null) {
        break missingId;
      }

      id = R.id.toggle;
      RadioGroup toggle = ViewBindings.findChildViewById(rootView, id);
      if (toggle == null) {
        break missingId;
      }

      // The toolbar is first checked as a plain View, so a missing toolbar is reported by this
      // method under its own id.
      View toolbar = ViewBindings.findChildViewById(rootView, id = R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested binding is never given a null view.
      CustomToolbarBinding binding_toolbar = CustomToolbarBinding.bind(toolbar);

      View view16 = ViewBindings.findChildViewById(rootView, id = R.id.view16);
      if (view16 == null) {
        break missingId;
      }

      id = R.id.wordText;
      AppCompatTextView wordText = ViewBindings.findChildViewById(rootView, id);
      if (wordText == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null. The cast still throws ClassCastException
      // if the layout's root is not a ConstraintLayout, even when every child was found.
      return new FragmentSettingChangeEnglishFontBinding((ConstraintLayout) rootView,
          englishDefinitionButton, firstFont, fontSeekBar, leitnerLayout, line, line3, line4,
          persianDefinitionButton, pronunciationIcon, secondFont, seekLine, text1, text2,
          textComposeView, textView17, textView68, textView69, theme, toggle, binding_toolbar,
          view16, wordText);
    }
    // Turns the last id tried into its full resource name for the message.
    // Resources.getResourceName throws NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means no caller ever receives a binding with some of its views unresolved.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
