/*
 * Holds the class-name string used as the map key for the KeyModule flag. It must equal the
 * BindsModule key string so both maps agree on AiViewModel's entry. The typed field ties this key
 * to the class.
 */
package com.talvelio.ui.main.ai;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AiViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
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
