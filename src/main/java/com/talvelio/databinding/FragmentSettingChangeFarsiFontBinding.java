/*
 * Binds the views of the fragment_setting_change_farsi_font layout to typed final fields,
 * including an extra LinearLayout named lessonSetting. Both inflate overloads funnel into bind.
 * bind resolves each required id in a fixed order, stops at the first one it cannot find, and
 * otherwise builds the instance through the private constructor. The toolbar id is found as a View
 * and then wrapped by CustomToolbarBinding.bind, so callers see a nested binding, not the raw
 * view. If any view is absent, bind throws a NullPointerException naming that id instead of
 * returning a partial binding.
 */
package com.talvelio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * All fields are final and assigned once by the constructor, so they keep pointing at the views of
 * the tree passed to bind.
 */
public final class FragmentSettingChangeFarsiFontBinding implements ViewBinding {
  /**
   * The root view, cast from the argument of bind. It is also the view every child lookup searches
   * under.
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

  /**
   * Present in this binding because the farsi layout declares a lessonSetting container. bind
   * requires it and fails if it is absent.
   */
  @NonNull
  public final LinearLayout lessonSetting;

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
   * Nested binding built from the view with id toolbar, which gives access to that included
   * layout's own bound views.
   */
  @NonNull
  public final CustomToolbarBinding toolbar;

  @NonNull
  public final View view16;

  @NonNull
  public final AppCompatTextView wordText;

  /**
   * Reachable only through bind, which has already null-checked every argument. The arguments must
   * line up one for one with the constructor call at the end of bind.
   */
  private FragmentSettingChangeFarsiFontBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButton englishDefinitionButton, @NonNull RadioButton firstFont,
      @NonNull SeekBar fontSeekBar, @NonNull ConstraintLayout leitnerLayout,
      @NonNull LinearLayout lessonSetting, @NonNull View line, @NonNull View line3,
      @NonNull View line4, @NonNull RadioButton persianDefinitionButton,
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
    this.lessonSetting = lessonSetting;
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
    // Returns the ConstraintLayout root, narrowing the View return type of ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentSettingChangeFarsiFontBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingChangeFarsiFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here, so the inflater never attaches the root itself. parent
    // only supplies layout params when it is non-null.
    View root = inflater.inflate(R.layout.fragment_setting_change_farsi_font, parent, false);
    if (attachToParent) {
      // Manual attach. A null parent with attachToParent true throws a NullPointerException at
      // this call.
      parent.addView(root);
    }
    // Binding happens after any attach. Because the lookups only search under root, attaching does
    // not change what they find.
    return bind(root);
  }

  @NonNull
  public static FragmentSettingChangeFarsiFontBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw at the end, with id
    // already set to the id that was not found.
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

      // Checked between leitnerLayout and line. If lessonSetting and line were both missing, the
      // message would name lessonSetting, since it comes first.
      id = R.id.lessonSetting;
      LinearLayout lessonSetting = ViewBindings.findChildViewById(rootView, id);
      if (lessonSetting == null) {
        break missingId;
      }

      // Assigning id inside the call keeps id current before the search, so a null result is
      // reported under R.id.line.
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

      // Looked up as a View first, so a missing toolbar is reported here by id, like the other
      // required views.
      View toolbar = ViewBindings.findChildViewById(rootView, id = R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so CustomToolbarBinding.bind is never given
      // null.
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

      // Only reached when every lookup succeeded. A layout whose root is not a ConstraintLayout
      // fails this cast with ClassCastException.
      return new FragmentSettingChangeFarsiFontBinding((ConstraintLayout) rootView,
          englishDefinitionButton, firstFont, fontSeekBar, leitnerLayout, lessonSetting, line, line3,
          line4, persianDefinitionButton, pronunciationIcon, secondFont, seekLine, text1, text2,
          textComposeView, textView17, textView68, textView69, theme, toggle, binding_toolbar,
          view16, wordText);
    }
    // Resolves the id of the failed lookup into its resource name for the exception text.
    // Resources.getResourceName throws NotFoundException for an id without a name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails loudly instead of returning null, so callers of inflate or bind either get a complete
    // binding or an exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
