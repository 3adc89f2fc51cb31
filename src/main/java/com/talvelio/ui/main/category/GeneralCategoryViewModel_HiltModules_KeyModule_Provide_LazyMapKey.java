/*
 * Holds the class-name string used as the KeyModule map key. It must equal the BindsModule key
 * string so both maps refer to the same entry for GeneralCategoryViewModel. The typed field ties
 * the key to the class.
 */
package com.talvelio.ui.main.category;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class GeneralCategoryViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  @SuppressWarnings("unused")
  static GeneralCategoryViewModel keepFieldType;

  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static String lazyClassKeyName = "com.talvelio.ui.main.category.GeneralCategoryViewModel";
}
