/*
 * Holds the class-name string used as the map key for the BindsModule entry. Renaming or moving
 * AiViewModel must change this string to match, or the key no longer names the class. The typed
 * field ties this key to AiViewModel.
 */
package com.talvelio.ui.main.ai;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AiViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  @SuppressWarnings("unused")
  static AiViewModel keepFieldType;

  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static String lazyClassKeyName = "com.talvelio.ui.main.ai.AiViewModel";
}
