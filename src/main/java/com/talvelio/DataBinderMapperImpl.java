/*
 * Resolves Android data binding requests for 20 of the app's layouts: getDataBinder turns an
 * R.layout id into a local id 1..20 through INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag
 * and builds the matching binding class, while getLayoutId runs the reverse path from a tag string
 * back to the R.layout id. convertBrIdToString turns numeric bindable-property ids into names
 * through InnerBrLookup. All lookup tables are static, filled once in static initializers and then
 * only read. The tag strings in the switch and in InnerLayoutIdLookup must stay identical, since
 * one path checks what the other resolves.
 */
package com.talvelio;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talvelio.databinding.FragmentSettingGeneralSettingBindingImpl;
import com.talvelio.databinding.FragmentSettingIgnoreFormatDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingLeitnerDefaultDefinitionDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingLeitnerDefaultPronunciationDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingLeitnerSettingBindingImpl;
import com.talvelio.databinding.FragmentSettingPlayerPreferredBindingImpl;
import com.talvelio.databinding.FragmentSettingStorageDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingTranslateDialogBindingImpl;
import com.talvelio.databinding.ItemExplanationLandingBindingImpl;
import com.talvelio.databinding.ItemLandingPredictionType0BindingImpl;
import com.talvelio.databinding.ItemLandingPredictionType1BindingImpl;
import com.talvelio.databinding.ItemLandingPredictionType2BindingImpl;
import com.talvelio.databinding.ItemLandingResultBindingImpl;
import com.talvelio.databinding.ItemTestimonialBindingImpl;
import com.talvelio.databinding.FragmentSettingLeitnerQuickTranslationDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingLeitnerSentenceReaderAccentDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingLineSpaceDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingPlayerFontBindingImpl;
import com.talvelio.databinding.FragmentSettingPlayerFontSizeDialogBindingImpl;
import com.talvelio.databinding.FragmentSettingPlayerSpeedSelectDialogBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends DataBinderMapper so the data binding runtime can ask it for bindings; its lookups answer
 * only for the layouts and ids listed here and return null or 0 for anything else, except where a
 * tag check throws.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 20, and each one selects one case in getDataBinder and is the value
   * stored for its R.layout id; 0 is left unused because SparseIntArray.get returns 0 for a
   * missing key, so 0 can mean "unknown layout".
   */
  private static final int LAYOUT_FRAGMENTSETTINGIGNOREFORMATDIALOG = 1;

  private static final int LAYOUT_FRAGMENTSETTINGLEITNERDEFAULTDEFINITIONDIALOG = 2;

  private static final int LAYOUT_FRAGMENTSETTINGLEITNERDEFAULTPRONUNCIATIONDIALOG = 3;

  private static final int LAYOUT_FRAGMENTSETTINGLEITNERSETTING = 4;

  private static final int LAYOUT_FRAGMENTSETTINGPLAYERPREFERRED = 5;

  private static final int LAYOUT_FRAGMENTSETTINGSTORAGEDIALOG = 6;

  private static final int LAYOUT_FRAGMENTSETTINGTRANSLATEDIALOG = 7;

  private static final int LAYOUT_ITEMEXPLANATIONLANDING = 8;

  private static final int LAYOUT_ITEMLANDINGPREDICTIONTYPE0 = 9;

  private static final int LAYOUT_ITEMLANDINGPREDICTIONTYPE1 = 10;

  private static final int LAYOUT_ITEMLANDINGPREDICTIONTYPE2 = 11;

  private static final int LAYOUT_ITEMLANDINGRESULT = 12;

  private static final int LAYOUT_ITEMTESTIMONIAL = 13;

  private static final int LAYOUT_FRAGMENTSETTINGLEITNERQUICKTRANSLATIONDIALOG = 14;

  private static final int LAYOUT_FRAGMENTSETTINGLEITNERSENTENCEREADERACCENTDIALOG = 15;

  private static final int LAYOUT_FRAGMENTSETTINGLINESPACEDIALOG = 16;

  private static final int LAYOUT_FRAGMENTSETTINGPLAYERFONT = 17;

  private static final int LAYOUT_FRAGMENTSETTINGPLAYERFONTSIZEDIALOG = 18;

  private static final int LAYOUT_FRAGMENTSETTINGPLAYERSPEEDSELECTDIALOG = 19;

  private static final int LAYOUT_FRAGMENTSETTINGGENERALSETTING = 20;

  /**
   * Keys are R.layout ids and values are the local ids 1..19. The capacity matches the 19 entries
   * put below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(19);

  static {
    // Each put links an R.layout id to its local constant; for example R.layout.item_testimonial
    // maps to 13, so getDataBinder reaches the LAYOUT_ITEMTESTIMONIAL case, while a layout absent
    // from this block makes getDataBinder return null even if a case for it exists.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_ignore_format_dialog, LAYOUT_FRAGMENTSETTINGIGNOREFORMATDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_leitner_default_definition_dialog, LAYOUT_FRAGMENTSETTINGLEITNERDEFAULTDEFINITIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_leitner_default_pronunciation_dialog, LAYOUT_FRAGMENTSETTINGLEITNERDEFAULTPRONUNCIATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_leitner_setting, LAYOUT_FRAGMENTSETTINGLEITNERSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_player_preferred, LAYOUT_FRAGMENTSETTINGPLAYERPREFERRED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_storage_dialog, LAYOUT_FRAGMENTSETTINGSTORAGEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_translate_dialog, LAYOUT_FRAGMENTSETTINGTRANSLATEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_explanation_landing, LAYOUT_ITEMEXPLANATIONLANDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_prediction_type0, LAYOUT_ITEMLANDINGPREDICTIONTYPE0);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_prediction_type1, LAYOUT_ITEMLANDINGPREDICTIONTYPE1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_prediction_type2, LAYOUT_ITEMLANDINGPREDICTIONTYPE2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_landing_result, LAYOUT_ITEMLANDINGRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_testimonial, LAYOUT_ITEMTESTIMONIAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_leitner_quick_translation_dialog, LAYOUT_FRAGMENTSETTINGLEITNERQUICKTRANSLATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_leitner_sentence_reader_accent_dialog, LAYOUT_FRAGMENTSETTINGLEITNERSENTENCEREADERACCENTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_line_space_dialog, LAYOUT_FRAGMENTSETTINGLINESPACEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_player_font, LAYOUT_FRAGMENTSETTINGPLAYERFONT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_player_font_size_dialog, LAYOUT_FRAGMENTSETTINGPLAYERFONTSIZEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_player_speed_select_dialog, LAYOUT_FRAGMENTSETTINGPLAYERSPEEDSELECTDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_general_setting, LAYOUT_FRAGMENTSETTINGGENERALSETTING);
  }

  /**
   * Returns the binding for a single root view; an unknown layoutId gets local id 0 and returns
   * null without touching the view, a known one needs a tag (else RuntimeException) equal to
   * "layout/<layout name>_0" (else IllegalArgumentException naming the layout and the tag
   * received), and each successful call constructs a new binding object around the view.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Local ids start at 1, so a positive value means the layout is one of those registered in the
    // static block.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Without this check an untagged view would fall through to the IllegalArgumentException
        // branch of its case with "Received: null" in the message.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // Every case follows the same pattern: compare the tag with a literal, calling equals on
        // the literal so a tag that is not a String simply fails the match, then construct the
        // binding or throw.
        case  LAYOUT_FRAGMENTSETTINGIGNOREFORMATDIALOG: {
          // A view tagged "layout/fragment_setting_ignore_format_dialog_0" yields
          // FragmentSettingIgnoreFormatDialogBindingImpl; a view tagged for another layout, such
          // as "layout/item_testimonial_0", throws here even though that tag is valid under its
          // own case.
          if ("layout/fragment_setting_ignore_format_dialog_0".equals(tag)) {
            return new FragmentSettingIgnoreFormatDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_ignore_format_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGLEITNERDEFAULTDEFINITIONDIALOG: {
          if ("layout/fragment_setting_leitner_default_definition_dialog_0".equals(tag)) {
            return new FragmentSettingLeitnerDefaultDefinitionDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_leitner_default_definition_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGLEITNERDEFAULTPRONUNCIATIONDIALOG: {
          if ("layout/fragment_setting_leitner_default_pronunciation_dialog_0".equals(tag)) {
            return new FragmentSettingLeitnerDefaultPronunciationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_leitner_default_pronunciation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGLEITNERSETTING: {
          if ("layout/fragment_setting_leitner_setting_0".equals(tag)) {
            return new FragmentSettingLeitnerSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_leitner_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGPLAYERPREFERRED: {
          if ("layout/fragment_setting_player_preferred_0".equals(tag)) {
            return new FragmentSettingPlayerPreferredBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_player_preferred is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSTORAGEDIALOG: {
          if ("layout/fragment_setting_storage_dialog_0".equals(tag)) {
            return new FragmentSettingStorageDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_storage_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGTRANSLATEDIALOG: {
          if ("layout/fragment_setting_translate_dialog_0".equals(tag)) {
            return new FragmentSettingTranslateDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_translate_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEXPLANATIONLANDING: {
          if ("layout/item_explanation_landing_0".equals(tag)) {
            return new ItemExplanationLandingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_explanation_landing is invalid. Received: " + tag);
        }
        // The type0, type1 and type2 prediction layouts are separate layouts with separate tags
        // and binding classes, so a view tagged "layout/item_landing_prediction_type1_0" passed
        // with the type0 layout id fails this check and throws.
        case  LAYOUT_ITEMLANDINGPREDICTIONTYPE0: {
          if ("layout/item_landing_prediction_type0_0".equals(tag)) {
            return new ItemLandingPredictionType0BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_prediction_type0 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGPREDICTIONTYPE1: {
          if ("layout/item_landing_prediction_type1_0".equals(tag)) {
            return new ItemLandingPredictionType1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_prediction_type1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGPREDICTIONTYPE2: {
          if ("layout/item_landing_prediction_type2_0".equals(tag)) {
            return new ItemLandingPredictionType2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_prediction_type2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLANDINGRESULT: {
          if ("layout/item_landing_result_0".equals(tag)) {
            return new ItemLandingResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_landing_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTESTIMONIAL: {
          if ("layout/item_testimonial_0".equals(tag)) {
            return new ItemTestimonialBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_testimonial is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGLEITNERQUICKTRANSLATIONDIALOG: {
          if ("layout/fragment_setting_leitner_quick_translation_dialog_0".equals(tag)) {
            return new FragmentSettingLeitnerQuickTranslationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_leitner_quick_translation_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGLEITNERSENTENCEREADERACCENTDIALOG: {
          if ("layout/fragment_setting_leitner_sentence_reader_accent_dialog_0".equals(tag)) {
            return new FragmentSettingLeitnerSentenceReaderAccentDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_leitner_sentence_reader_accent_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGLINESPACEDIALOG: {
          if ("layout/fragment_setting_line_space_dialog_0".equals(tag)) {
            return new FragmentSettingLineSpaceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_line_space_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGPLAYERFONT: {
          if ("layout/fragment_setting_player_font_0".equals(tag)) {
            return new FragmentSettingPlayerFontBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_player_font is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGPLAYERFONTSIZEDIALOG: {
          if ("layout/fragment_setting_player_font_size_dialog_0".equals(tag)) {
            return new FragmentSettingPlayerFontSizeDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_player_font_size_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGPLAYERSPEEDSELECTDIALOG: {
          if ("layout/fragment_setting_player_speed_select_dialog_0".equals(tag)) {
            return new FragmentSettingPlayerSpeedSelectDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_player_speed_select_dialog is invalid. Received: " + tag);
        }
        // Local id 20 is the highest in use; its layout is also the last entry put into
        // INTERNAL_LAYOUT_ID_LOOKUP and InnerLayoutIdLookup.
        case  LAYOUT_FRAGMENTSETTINGGENERALSETTING: {
          if ("layout/fragment_setting_general_setting_0".equals(tag)) {
            return new FragmentSettingGeneralSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_general_setting is invalid. Received: " + tag);
        }
      }
    }
    // Reached when the layout id is unknown or its local id has no case; a known layout with a
    // case either returns a binding or throws before this point.
    return null;
  }

  /**
   * Variant for a layout given as several root views; it returns null for every input, returning
   * at once for a null or empty array, and for a known layout it only requires that the first view
   * carries a tag, throwing RuntimeException when it does not.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; the remaining views in the array are not inspected.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: maps a root tag string to its R.layout id, or 0 for
   * a null or unrecognised tag; for example "layout/item_landing_result_0" gives
   * R.layout.item_landing_result, while "layout/item_landing_result_1" gives 0 because only the _0
   * tags are listed.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null test has to come before unboxing, since unboxing a missing Integer would throw
    // NullPointerException instead of returning 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a bindable-property id to its name through InnerBrLookup; SparseArray.get returns null
   * for ids outside 0..11, so 8 gives "rtlMode" and 12 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new single-element list on each call, naming one fresh instance of the base adapters
   * mapper from the androidx data binding library as this mapper's only dependency.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Property names keyed by id; as a nested static class its table is built on first access, the
   * first convertBrIdToString call, not when the outer class is loaded.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // Ids run from 0 to 11 with no gaps, and 0 maps to "_all".
      sKeys.put(0, "_all");
      sKeys.put(1, "explanationDataItem");
      sKeys.put(2, "leitnerDefinition");
      sKeys.put(3, "leitnerPronunciation");
      sKeys.put(4, "leitnerSetting");
      sKeys.put(5, "playerPreferred");
      sKeys.put(6, "predictionDataLevels");
      sKeys.put(7, "resultDataLandingItems");
      sKeys.put(8, "rtlMode");
      sKeys.put(9, "storageType");
      sKeys.put(10, "testimonialDataItem");
      sKeys.put(11, "generalSetting");
    }
  }

  /**
   * Tag-to-layout table for getLayoutId, also built only on first access; its keys must match the
   * literals compared in getDataBinder and its values the keys of INTERNAL_LAYOUT_ID_LOOKUP, so a
   * tag found here leads back to a layout that getDataBinder can bind.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

    static {
      sKeys.put("layout/fragment_setting_ignore_format_dialog_0", R.layout.fragment_setting_ignore_format_dialog);
      sKeys.put("layout/fragment_setting_leitner_default_definition_dialog_0", R.layout.fragment_setting_leitner_default_definition_dialog);
      sKeys.put("layout/fragment_setting_leitner_default_pronunciation_dialog_0", R.layout.fragment_setting_leitner_default_pronunciation_dialog);
      sKeys.put("layout/fragment_setting_leitner_setting_0", R.layout.fragment_setting_leitner_setting);
      sKeys.put("layout/fragment_setting_player_preferred_0", R.layout.fragment_setting_player_preferred);
      sKeys.put("layout/fragment_setting_storage_dialog_0", R.layout.fragment_setting_storage_dialog);
      sKeys.put("layout/fragment_setting_translate_dialog_0", R.layout.fragment_setting_translate_dialog);
      sKeys.put("layout/item_explanation_landing_0", R.layout.item_explanation_landing);
      sKeys.put("layout/item_landing_prediction_type0_0", R.layout.item_landing_prediction_type0);
      sKeys.put("layout/item_landing_prediction_type1_0", R.layout.item_landing_prediction_type1);
      sKeys.put("layout/item_landing_prediction_type2_0", R.layout.item_landing_prediction_type2);
      sKeys.put("layout/item_landing_result_0", R.layout.item_landing_result);
      sKeys.put("layout/item_testimonial_0", R.layout.item_testimonial);
      sKeys.put("layout/fragment_setting_leitner_quick_translation_dialog_0", R.layout.fragment_setting_leitner_quick_translation_dialog);
      sKeys.put("layout/fragment_setting_leitner_sentence_reader_accent_dialog_0", R.layout.fragment_setting_leitner_sentence_reader_accent_dialog);
      sKeys.put("layout/fragment_setting_line_space_dialog_0", R.layout.fragment_setting_line_space_dialog);
      sKeys.put("layout/fragment_setting_player_font_0", R.layout.fragment_setting_player_font);
      sKeys.put("layout/fragment_setting_player_font_size_dialog_0", R.layout.fragment_setting_player_font_size_dialog);
      sKeys.put("layout/fragment_setting_player_speed_select_dialog_0", R.layout.fragment_setting_player_speed_select_dialog);
      sKeys.put("layout/fragment_setting_general_setting_0", R.layout.fragment_setting_general_setting);
    }
  }
}
